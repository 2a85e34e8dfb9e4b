/*
 * Drives the cone aura through console commands and counts particles by kind, using their age to
 * pick out the ones spawned this tick. One test checks one aura per entity, the final spark burst
 * and what happens when the entity vanishes. The other starts two games with different client
 * switches.
 */
package com.dalteza.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;

import java.util.List;

import net.minecraft.client.particle.ParticleEngine;

import org.junit.jupiter.api.Test;

/** The cone aura's rules: one per entity, the final burst, a vanished entity, and the config switches. */
class ClientEvoFxTest extends GameTest {

    /**
     * Counts particles whose age is 0, which are the ones spawned on the tick just run.
     */
    private static long newborn(List<ParticleEngine.Seen> seen) {
        return seen.stream().filter(p -> p.age() == 0).count();
    }

    @Test
    void oneAuraPerEntityEndsInABurstUnlessItsEntityIsGone() {
        start();
        // The aura is started twice on one Pikachu. Thirty ticks later the newborn spiral count
        // must still be 8, so the second command must not add a second aura.
        play("spawn pikachu 3 64 0", "/dalteza test", "/dalteza test", "wait 30");
        assertEquals(8, newborn(particles("EvoSpiralParticle")));
        play("wait 50");
        assertEquals(0, newborn(particles("EvoSparkParticle")));
        // After 80 ticks (30 + 50) there is no burst yet. On tick 81 exactly 60 sparks are born,
        // which places the burst one tick after the default durationTicks of 80.
        game.tick();
        assertEquals(60, newborn(particles("EvoSparkParticle")));

        play("/dalteza test", "wait 40");
        // The entity is removed 40 ticks into a new aura. After 45 more ticks (85 in all), no
        // particle is left, so no burst fired for it.
        game.find("pikachu").discard();
        play("wait 45");
        assertTrue(game.minecraft().f_91061_.seen().isEmpty());
    }

    @Test
    void configSwitchesTurnOffTheAuraOrOnlyItsBurst() {
        // With shape.enabled false, the command spawns nothing at all over the whole 81 ticks.
        start("client:shape.enabled=false");
        play("spawn pikachu 3 64 0", "/dalteza test", "wait 81");
        assertTrue(game.minecraft().f_91061_.seen().isEmpty());
        game.stop();

        // With finalBurst false, spirals still run, but tick 81 spawns no sparks.
        start("client:look.finalBurst=false");
        play("spawn pikachu 3 64 0", "/dalteza test", "wait 81");
        assertFalse(particles("EvoSpiralParticle").isEmpty());
        assertEquals(0, newborn(particles("EvoSparkParticle")));
    }
}
