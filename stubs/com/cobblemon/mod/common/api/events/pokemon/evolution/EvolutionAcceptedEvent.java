// Stand-in for Cobblemon's EvolutionAcceptedEvent: a player accepted an evolution; a listener may cancel it.
package com.cobblemon.mod.common.api.events.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class EvolutionAcceptedEvent {

    private final Pokemon pokemon;
    private final Evolution evolution;
    private boolean canceled;

    public EvolutionAcceptedEvent(Pokemon pokemon, Evolution evolution) {
        this.pokemon = pokemon;
        this.evolution = evolution;
    }

    public Pokemon getPokemon() { return pokemon; }

    public Evolution getEvolution() { return evolution; }

    public boolean isCanceled() { return canceled; }

    public void cancel() { canceled = true; }
}
