/*
 * Builds one particle of each of the four classes directly, without starting a game, on a client
 * level over a bare server level. It adds them to a particle engine and records a snapshot per
 * kind before each of 21 ticks, so list index equals age. It checks that all are gone after the
 * last tick. It then checks each kind's path against formulas in t = age / 20: the spiral's height
 * and radius, the spark's fade and shrink, the smoke's rise-hold-fall in alpha with steady growth,
 * and the absorb particle's pull from 2 blocks out to the exact centre.
 */
package com.dalteza.client.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/** The four particle classes: how each moves, fades and grows over its life, and that it dies at its lifetime. */
class ParticleMotionTest {

    @Test
    void eachParticleFollowsItsPathAndFadeThenDiesAtItsLifetime() {
        ClientLevel level = new ClientLevel(new ServerLevel());
        // The sprite set returns null for any age, so the particle classes must run without a
        // sprite.
        SpriteSet sprites = (age, lifetime) -> null;
        // All four share the centre (1, 64, 3) and a 20-tick lifetime. The spiral's 2f, 0.5f, 1.5f
        // and 0.65f match the rise, start radius, end radius (0.5 + 1) and exponent in the
        // formulas below.
        List<Particle> all = List.of(
                new EvoSpiralParticle(level, 1, 64, 3, sprites, 0f, 2f, 0.5f, 1.5f, 1f, 0.65f, 20, 1, 0.1f, 0f, true),
                new EvoAbsorbParticle(level, 1, 64, 3, sprites, 0.6f, 0.8f, 0f, 2f, 1f, 20, 0.1f, true),
                new EvoSparkParticle(level, 1, 64, 3, sprites, 0.1, 0, 0, 20, 0.2f, true),
                new EvoSmokeParticle(level, 1, 64, 3, sprites, 0, 0, 0, 20, 0.3f, 1.4f, false));
        ParticleEngine engine = new ParticleEngine();
        // m_107344_ adds each particle to the engine so that its ticks drive them.
        all.forEach(engine::m_107344_);
        Map<String, List<ParticleEngine.Seen>> lives = new TreeMap<>();
        for (int age = 0; age <= 20; age++) {
            // The snapshot is taken before the tick, so the first entry per kind is age 0 and the
            // 21st is age 20.
            engine.seen().forEach(s -> lives.computeIfAbsent(s.kind(), k -> new ArrayList<>()).add(s));
            engine.tick();
        }
        // After 21 ticks the engine holds nothing, and m_107276_ is false for every particle.
        assertTrue(all.stream().noneMatch(Particle::m_107276_) && engine.seen().isEmpty());

        List<ParticleEngine.Seen> spiral = lives.get("EvoSpiralParticle"), spark = lives.get("EvoSparkParticle");
        List<ParticleEngine.Seen> absorb = lives.get("EvoAbsorbParticle"), smoke = lives.get("EvoSmokeParticle");
        for (int age = 0; age <= 20; age++) {
            float t = age / 20f;
            ParticleEngine.Seen s = spiral.get(age);
            assertEquals(64 + 2 * t, s.y(), 1e-4);
            // The distance from the vertical axis through the centre is 0.5 + t^0.65. At age 10, t
            // = 0.5 gives about 0.5 + 0.637 = 1.137, while the height is 64 + 2·0.5 = 65.
            assertEquals(0.5 + Math.pow(t, 0.65), Math.hypot(s.x() - 1, s.z() - 3), 1e-4);
            assertEquals(1 - t * t, spark.get(age).alpha(), 1e-5);
            // At age 10, the spark's alpha is 1 - 0.25 = 0.75 and its size is 0.2·0.75 = 0.15.
            assertEquals(0.2 * (1 - 0.5 * t), spark.get(age).size(), 1e-5);
            if (age > 0) {
                float change = smoke.get(age).alpha() - smoke.get(age - 1).alpha();
                // Smoke alpha rises on ages 1 to 3, holds on ages 4 to 9 and falls from age 10 on,
                // while its size grows every tick.
                assertTrue(age <= 3 ? change > 0 : age <= 9 ? change == 0 : change < 0, "smoke alpha at " + age);
                assertTrue(smoke.get(age).size() > smoke.get(age - 1).size());
            }
        }
        assertEquals(0, spiral.get(20).alpha());
        assertEquals(0, smoke.get(20).alpha());
        // At age 0, the absorb particle is exactly 2 blocks from the centre.
        assertEquals(2, Math.sqrt(Math.pow(absorb.get(0).x() - 1, 2) + Math.pow(absorb.get(0).y() - 64, 2) + Math.pow(absorb.get(0).z() - 3, 2)), 1e-5);
        // At age 20 it sits exactly on the centre, compared without tolerance.
        assertEquals(List.of(1.0, 64.0, 3.0), List.of(absorb.get(20).x(), absorb.get(20).y(), absorb.get(20).z()));
    }
}
