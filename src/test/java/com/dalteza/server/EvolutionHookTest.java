/*
 * Plays through four edge cases of the evolution hook in one game. A target name that is not a
 * species leads to nothing. Two accepts 10 ticks apart give one sequence and one evolution. A
 * Pokemon recalled mid-sequence evolves without a cry, yet later still cries on a forced evolution
 * once sent out again. An accept already cancelled by a higher-priority listener is left alone and
 * leaves no busy lock behind.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.dalteza.GameTest;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/** The evolution hook's edges: duplicate accepts, a failed forced evolution, a recall mid-sequence, an accept already cancelled. */
class EvolutionHookTest extends GameTest {

    @Test
    void duplicatesFailuresAndForeignCancellationsAreHandled() {
        start();
        play("spawn pikachu 2 64 0", "spawn eevee 0 64 2");
        // "Raichu!" names no species, and 210 ticks (past the 200-tick sequence) bring neither an
        // evolution nor a cry.
        List<String> out = play("evolve pikachu Raichu!", "wait 210");
        assertEquals(0, count(out, "evolved into") + count(out, "cry:"));

        // Both accepts are cancelled, but only the first starts the sound and the sequence, so the
        // second does not queue a second evolution.
        out = play("evolve pikachu raichu", "wait 10", "evolve pikachu raichu", "wait 200");
        assertEquals(2, count(out, "the evolution into raichu was cancelled"));
        assertEquals(1, count(out, "sound started: dalteza:evolution_start"));
        assertEquals(1, count(out, "pikachu evolved into raichu"));
        assertEquals(1, count(out, "cry: raichu"));

        // recalled mid-sequence, it evolves in its ball; sent out again, a stone evolution still cries
        play("spawn bulbasaur 0 64 4", "evolve bulbasaur ivysaur", "wait 100");
        PokemonEntity recalled = game.find("bulbasaur");
        recalled.discard();
        // Clearing the Pokemon's entity together with discard imitates a recall to the ball.
        recalled.getPokemon().setEntity(null);
        // Once the sequence has had time to end, there is no cry, since no entity is out to cry.
        assertEquals(0, count(play("wait 110"), "cry:"));
        ((ServerLevel) recalled.m_9236_()).addFreshEntity(new PokemonEntity(recalled.m_9236_(), recalled.getPokemon()));
        new Evolution("venusaur").forceEvolve(recalled.getPokemon());
        // The forced stone evolution cries within the default 8-tick cry delay.
        assertEquals(1, count(play("wait 8"), "cry: venusaur"));

        // This listener runs at HIGHEST priority and cancels the accept before the mod's hook sees
        // it.
        CobblemonEvents.EVOLUTION_ACCEPTED.subscribe(Priority.HIGHEST, e -> {
            e.cancel();
            return kotlin.Unit.INSTANCE;
        });
        out = play("evolve eevee vaporeon", "wait 210");
        assertEquals(0, count(out, "sound started") + count(out, "evolved into"));
        // The hook must add nothing for an accept that is already cancelled: no sound, no
        // evolution and no busy lock left on the eevee.
        assertTrue(game.find("eevee").getBusyLocks().isEmpty());
    }
}
