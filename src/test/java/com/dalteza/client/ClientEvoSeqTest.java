/*
 * Starts client sequences on one Pikachu and checks how they end. A sequence sent straight through
 * ModNetwork with a 20-tick duration must outlast 80 ticks and then end on tick 81 without smoke.
 * A sequence started by /dalteza seq and then finished twice must spawn smoke once and stop the
 * start sound once.
 */
package com.dalteza.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.dalteza.GameTest;
import com.dalteza.network.ModNetwork;

import org.junit.jupiter.api.Test;

/** How a client sequence ends: expiry without a finish, and finish. */
class ClientEvoSeqTest extends GameTest {

    @Test
    void anUnfinishedSequenceExpiresQuietlyAndFinishExplodesOnce() {
        start();
        play("spawn pikachu 2 64 0");
        PokemonEntity pikachu = game.find("pikachu");
        // The entity's int id is what isActive and finish take.
        int id = pikachu.m_19879_();
        // Arguments: tier 0, a 20-tick duration and 1f as the last value.
        ModNetwork.sendStartSeq(pikachu, (byte) 0, 20, 1f);
        play("wait 80");
        assertTrue(ClientEvoSeq.isActive(id));
        // Tick 81 ends the sequence, yet no smoke particle appears, so expiry is quiet.
        assertEquals(0, count(play("wait 1"), "EvoSmokeParticle"));
        assertFalse(ClientEvoSeq.isActive(id));

        play("/dalteza seq");
        ClientEvoSeq.finish(id);
        int smoke = particles("EvoSmokeParticle").size();
        // A second finish on the same id must add no smoke: the count taken after the first call
        // must still hold.
        ClientEvoSeq.finish(id);
        assertTrue(smoke > 0);
        assertEquals(smoke, particles("EvoSmokeParticle").size());
        // The start sound is stopped only once across both finish calls.
        assertEquals(1, count(heard, "sound stopped: dalteza:evolution_start"));
    }
}
