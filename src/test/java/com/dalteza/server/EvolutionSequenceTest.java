/*
 * Spawns a Pikachu, accepts its evolution twice, and follows the outcome tick by tick. Both
 * accepts must be cancelled, with one sequence started. The Pokemon must stay grounded and
 * busy-locked for 199 ticks. On tick 200 it becomes a free Raichu lifted 2 blocks, with the
 * completion sound, smoke and the start sound stopped. It then cries exactly once, 8 ticks later.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/** An accepted evolution runs the sequence, then evolves and cries once. */
class EvolutionSequenceTest extends GameTest {

    @Test
    void theEvolutionWaitsForTheSequenceThenTheNewFormCriesOnce() {
        start();
        play("spawn pikachu 3 64 0");
        List<String> accepted = play("evolve pikachu raichu", "evolve pikachu raichu");
        assertEquals(1, count(accepted, "sound started: dalteza:evolution_start"));
        // The mod's listener cancels Cobblemon's own evolution so that it can run later, at the
        // sequence's end.
        assertEquals(2, count(accepted, "the evolution into raichu was cancelled by a listener"));
        // At tick 199 the Pokemon is still a Pikachu on the ground and held by a busy lock.
        assertTrue(play("wait 199").contains("pikachu at 3.00 64.00 0.00, held by a busy lock"));

        List<String> end = play("wait 1");
        // At tick 200, the default seqDurationTicks, it is a Raichu at y 66, lifted 2 blocks, and
        // free.
        assertTrue(end.contains("raichu at 3.00 66.00 0.00, free"));
        assertEquals(1, count(end, "pikachu evolved into raichu"));
        assertEquals(1, count(end, "sound started: dalteza:evolution_complete"));
        assertEquals(1, count(end, "EvoSmokeParticle"));
        assertEquals(1, count(end, "sound stopped: dalteza:evolution_start"));
        assertEquals(0, count(play("wait 7"), "cry:"));
        // Ticks 201 to 207 stay silent, and tick 208 brings the cry, matching the default
        // cryDelayTicks of 8.
        assertEquals(1, count(play("wait 1"), "cry: raichu"));
        play("wait 20");
        // Twenty more ticks add no second cry and no second evolution.
        assertEquals(1, count(heard, "cry:"));
        assertEquals(1, count(heard, "evolved into"));
    }
}
