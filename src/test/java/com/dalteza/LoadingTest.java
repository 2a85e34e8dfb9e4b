/*
 * Starts the game with no settings and checks what the mod registered during loading. It expects
 * three particle types in the Forge registry, each with a provider and a sprite set in the client
 * particle engine, and two sounds under the dalteza namespace. It also expects a network channel
 * carrying two messages, one subscriber on each of the two Cobblemon evolution events, and both
 * config specs loaded.
 */
package com.dalteza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.dalteza.client.ModParticles;
import com.dalteza.client.ModSounds;

import java.util.List;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The game finds, constructs and sets up the mod. */
class LoadingTest extends GameTest {

    @Test
    void theGameLoadsTheMod() {
        start();
        // The same three checks run for each id, so adding a particle type means adding its id to
        // this list.
        for (String id : List.of("evo_spiral", "evo_spark", "evo_smoke")) {
            ResourceLocation rl = new ResourceLocation("dalteza", id);
            assertTrue(ForgeRegistries.PARTICLE_TYPES.getValue(rl) != null, id);
            ParticleEngine engine = game.minecraft().f_91061_;
            assertTrue(engine.hasProvider(rl), id);
            // The sprite set's string form must be exactly the bracketed id; for example, the
            // second pass expects "[dalteza:evo_spark]".
            assertEquals("[dalteza:" + id + "]", engine.sprites(rl).toString());
        }
        // The registry object and the registry lookup must give the same type, not just one with
        // the same id.
        assertEquals(ModParticles.EVO_SPIRAL.get(), ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("dalteza", "evo_spiral")));
        assertEquals(new ResourceLocation("dalteza", "evolution_start"), ModSounds.EVOLUTION_START.get().getLocation());
        assertEquals(new ResourceLocation("dalteza", "evolution_complete"), ModSounds.EVOLUTION_COMPLETE.get().getLocation());

        SimpleChannel channel = NetworkRegistry.channels().get(new ResourceLocation("dalteza", "main"));
        // The protocol version string and the message count are both exact, so registering another
        // message makes this assertion fail.
        assertEquals("3", channel.version());
        assertEquals(2, channel.messageCount());
        // the queued work registered the Cobblemon hooks
        assertEquals(1, CobblemonEvents.EVOLUTION_ACCEPTED.subscriberCount());
        // Each event must have exactly one subscriber, so a second registration of the hooks would
        // show up here as a count of 2.
        assertEquals(1, CobblemonEvents.EVOLUTION_COMPLETE.subscriberCount());
        assertTrue(EvoConfig.CLIENT_SPEC.isLoaded() && EvoConfig.SERVER_SPEC.isLoaded());
    }
}
