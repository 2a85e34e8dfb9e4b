// Stand-in for Cobblemon's CobblemonEvents: the evolution events the mod listens to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionAcceptedEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

/**
 * Only the two evolution events exist here; Cobblemon's holds many more.
 */
public final class CobblemonEvents {

    public static final EventObservable<EvolutionAcceptedEvent> EVOLUTION_ACCEPTED = new EventObservable<>();
    public static final EventObservable<EvolutionCompleteEvent> EVOLUTION_COMPLETE = new EventObservable<>();

    private CobblemonEvents() {}
}
