/*
 * Spawns six Pokemon 20 blocks apart along x, each with different labels, and evolves them all
 * with the sequence off so their auras start at once. It then matches each spiral to its Pokemon
 * by x and checks the colour. Violet covers legendary, mythical and ultra beast, and beats shiny
 * gold. A Pokemon with no label gets teal.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;

import net.minecraft.client.particle.ParticleEngine;

import org.junit.jupiter.api.Test;

/** The aura's colour follows the Pokemon's tier. */
class TierTest extends GameTest {

    @Test
    void labelsGiveVioletOverShinyGoldOverPlainTeal() {
        start("server:sequence.seqEnabled=false");
        float[] violet = {0.78f, 0.42f, 1.00f}, gold = {1.00f, 0.84f, 0.30f}, teal = {0.40f, 0.85f, 1.00f};
        // Entries follow the spawn order a to f, from x = -40 to x = 60.
        float[][] expected = {violet, violet, violet, gold, teal, violet};
        play("spawn a -40 64 0 legendary", "spawn b -20 64 0 mythical", "spawn c 0 64 0 ultra_beast",
                "spawn d 20 64 0 shiny", "spawn e 40 64 0", "spawn f 60 64 0 shiny legendary");
        play("evolve a a2", "evolve b b2", "evolve c c2", "evolve d d2", "evolve e e2", "evolve f f2", "wait 10");
        int[] seen = new int[expected.length];
        for (ParticleEngine.Seen p : particles("EvoSpiralParticle")) {
            // Rounding x / 20 and adding 2 gives the spawn index, so a spiral must stay within 10
            // blocks of its own Pokemon. For example, x = 21.3 gives round(1.065) + 2 = 3, which
            // is d, shiny gold.
            int i = (int) Math.round(p.x() / 20) + 2;
            assertArrayEquals(expected[i], new float[] {p.r(), p.g(), p.b()}, "x " + p.x());
            seen[i]++;
        }
        // Every Pokemon must have shown at least one spiral, so a missing aura fails even when all
        // the colours are right.
        for (int n : seen) assertTrue(n > 0);
    }
}
