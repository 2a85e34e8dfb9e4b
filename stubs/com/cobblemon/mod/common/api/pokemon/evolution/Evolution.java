// Stand-in for Cobblemon's Evolution: accepting asks the listeners; forcing it changes the species.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionAcceptedEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

public class Evolution {

    private final String result;

    public Evolution(String result) {
        this.result = result;
    }

    /** The player accepted in the evolution screen: evolves unless a listener cancelled. */
    public boolean accept(Pokemon pokemon) {
        EvolutionAcceptedEvent event = new EvolutionAcceptedEvent(pokemon, this);
        CobblemonEvents.EVOLUTION_ACCEPTED.emit(event);
        if (event.isCanceled()) return false;
        forceEvolve(pokemon);
        return true;
    }

    /** Evolves now. The result is a species id, so a name that is no id fails here. */
    public void forceEvolve(Pokemon pokemon) {
        ResourceLocation species = new ResourceLocation("cobblemon", result);
        String old = pokemon.getSpecies().getName();
        // the evolved form keeps the labels of its line
        pokemon.setSpecies(new Species(species.getPath(), pokemon.getSpecies().getLabels()));
        Main.say(old + " evolved into " + species.getPath());
        CobblemonEvents.EVOLUTION_COMPLETE.emit(new EvolutionCompleteEvent(pokemon));
    }
}
