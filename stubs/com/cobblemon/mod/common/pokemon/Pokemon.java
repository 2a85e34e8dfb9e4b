// Stand-in for Cobblemon's Pokemon: species, shiny, uuid, and the entity it is out as.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

public class Pokemon {

    private final UUID uuid = UUID.randomUUID();
    /**
     * Fixed once constructed here, whereas Cobblemon's Pokemon lets its shininess be set later.
     */
    private final boolean shiny;
    private Species species;
    private PokemonEntity entity;

    public Pokemon(Species species, boolean shiny) {
        this.species = species;
        this.shiny = shiny;
    }

    public Species getSpecies() { return species; }

    public void setSpecies(Species species) { this.species = species; }

    public boolean getShiny() { return shiny; }

    public UUID getUuid() { return uuid; }

    public PokemonEntity getEntity() { return entity; }

    public void setEntity(PokemonEntity entity) { this.entity = entity; }
}
