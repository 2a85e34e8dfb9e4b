/*
 * Sends the effect packet twice through /dalteza test 2 and checks which branch its handler takes.
 * The first send comes 10 ticks into a /dalteza seq run, so it must end that sequence with smoke
 * and no violet aura. The second send comes with no sequence running, so it must start the aura in
 * tier 2's violet.
 */
package com.dalteza.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;
import com.dalteza.client.ClientEvoSeq;

import org.junit.jupiter.api.Test;

/** The effect packet's handler: it finishes a running sequence, else starts the aura. */
class EvolutionFxPacketTest extends GameTest {

    @Test
    void finishesARunningSequenceOtherwiseStartsTheAura() {
        start();
        // The sequence has run for 10 ticks when the tier-2 effect arrives, and 12 more ticks let
        // the handler act.
        play("spawn pikachu 2 64 0", "/dalteza seq", "wait 10", "/dalteza test 2", "wait 12");
        assertFalse(ClientEvoSeq.isActive(game.find("pikachu").m_19879_()));
        assertFalse(particles("EvoSmokeParticle").isEmpty());
        // Violet spirals have r = 0.78 (the tier 2 colour checked in TierTest), so none here means
        // no aura was started.
        assertTrue(particles("EvoSpiralParticle").stream().noneMatch(p -> p.r() == 0.78f));

        play("/dalteza test 2", "wait 12");
        // With no sequence left, the same packet starts a violet aura.
        assertTrue(particles("EvoSpiralParticle").stream().anyMatch(p -> p.r() == 0.78f));
    }
}
