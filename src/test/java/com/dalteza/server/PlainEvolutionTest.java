/*
 * With the sequence switched off in the server settings, accepting an evolution must evolve the
 * Pokemon at once, with no lift, while the aura plays. The new form cries once, 8 ticks later, and
 * no mod sound starts.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/** With seqEnabled false the evolution happens at once, with the aura and a late cry. */
class PlainEvolutionTest extends GameTest {

    @Test
    void theEvolutionHappensAtOnceWithTheAuraAndOneCry() {
        start("server:sequence.seqEnabled=false");
        play("spawn pikachu 3 64 0");
        // The evolve command's only output is the evolution line itself, so the change happens at
        // once.
        assertEquals(List.of("pikachu evolved into raichu"), play("evolve pikachu raichu"));
        List<String> before = play("wait 7");
        // The Raichu stays at y 64 and free, with no lift and no busy lock.
        assertTrue(before.contains("raichu at 3.00 64.00 0.00, free"));
        assertEquals(0, count(before, "cry:"));
        assertFalse(particles("EvoSpiralParticle").isEmpty());
        // The cry arrives on tick 8, the same default delay as after a sequence.
        assertEquals(1, count(play("wait 1"), "cry: raichu"));
        play("wait 20");
        assertEquals(1, count(heard, "cry:"));
        // No "sound started" line appears at all, so neither the start nor the completion sound
        // plays.
        assertEquals(0, count(heard, "sound started"));
    }
}
