/*
 * Runs /dalteza seq on a Pikachu and follows it to the end. It expects one start sound and a reply
 * naming tier 0 and 200 ticks, then 199 silent ticks. On tick 200 the Pikachu is lifted and free,
 * with the completion sound, a twinkle, smoke, a poof and a firework, and the start sound stopped.
 * Ten ticks later it is back on the ground as a Pikachu.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/** /dalteza seq [tier]. */
class SequenceCommandTest extends GameTest {

    @Test
    void theSequenceRaisesTheNearestPokemonThenExplodesWithoutEvolvingIt() {
        start();
        play("spawn pikachu 3 64 0");
        List<String> started = play("/dalteza seq");
        assertEquals(1, count(started, "sound started: dalteza:evolution_start"));
        assertEquals(1, count(started, "chat: Secuencia de prueba en pikachu (tier 0, 200 ticks"));
        // Ticks 1 to 199 produce no sound line at all.
        assertEquals(0, count(play("wait 199"), "sound"));

        List<String> end = play("wait 1");
        // At the end the Pokemon is lifted to y 66 and free, yet still a Pikachu.
        assertTrue(end.contains("pikachu at 3.00 66.00 0.00, free"));
        assertEquals(1, count(end, "sound started: dalteza:evolution_complete"));
        assertEquals(1, count(end, "sound started: minecraft:entity.firework_rocket.twinkle"));
        assertEquals(1, count(end, "sound stopped: dalteza:evolution_start"));
        assertEquals(1, count(end, "EvoSmokeParticle"));
        assertEquals(1, count(end, "minecraft:poof"));
        // The trailing space keeps this from also matching the "minecraft:firework_rocket.twinkle"
        // sound line.
        assertEquals(1, count(end, "minecraft:firework "));
        // Ten ticks later it is back at y 64, so the test sequence leaves no lasting lift.
        assertTrue(play("wait 10").contains("pikachu at 3.00 64.00 0.00, free"));
    }
}
