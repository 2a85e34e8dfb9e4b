/*
 * Runs /particle for each of the mod's three types and checks the reply, that exactly one particle
 * of the matching class exists, and that it sits at the given height.
 */
package com.dalteza.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalteza.GameTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod's particle types spawn through their providers when added by id. */
class ParticleTypesTest extends GameTest {

    @Test
    void theParticleCommandSpawnsOneParticleOfEachType() {
        start();
        for (String type : List.of("Spiral", "Spark", "Smoke")) {
            // For example, "Spark" gives the id "dalteza:evo_spark" and the class name
            // "EvoSparkParticle".
            String id = "dalteza:evo_" + type.toLowerCase();
            assertEquals(List.of("chat: Displaying particle " + id), play("/particle " + id + " 0 65 0"));
            assertEquals(1, particles("Evo" + type + "Particle").size(), id);
            // The particle must sit at the height the command gave, within 0.01.
            assertEquals(65, particles("Evo" + type + "Particle").get(0).y(), 0.01, id);
        }
    }
}
