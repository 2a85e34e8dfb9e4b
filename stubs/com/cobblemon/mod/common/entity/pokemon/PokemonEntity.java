// Stand-in for Cobblemon's PokemonEntity: a Pokemon out in the world, with its busy locks and its cry.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PokemonEntity extends LivingEntity {

    private final Pokemon pokemon;
    /** While any lock is held the Pokemon's AI stays still. */
    private final List<Object> busyLocks = new ArrayList<>();

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(level, 0.8f, 1.2f);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public Pokemon getPokemon() { return pokemon; }

    public List<Object> getBusyLocks() { return busyLocks; }

    /** Plays the species' cry and its animation on the clients. */
    public void cry() { Main.say("cry: " + pokemon.getSpecies().getName()); }
}
