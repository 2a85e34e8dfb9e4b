/*
 * Registers sprite-based providers for the three evolution particle types when the client particle
 * registration event fires. Each handler also stores its sprite set in the particle class's static
 * SPRITES field, which ClientEvoFx and ClientEvoSeq pass when constructing particles directly, so
 * those fields are only filled after this event has run.
 */
package com.dalteza.client;

import com.dalteza.DalteZaMod;
import com.dalteza.client.particle.EvoSmokeParticle;
import com.dalteza.client.particle.EvoSparkParticle;
import com.dalteza.client.particle.EvoSpiralParticle;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the evolution particle providers on the client side and keeps
 * each sprite set for direct particle construction.
 */
@Mod.EventBusSubscriber(modid = DalteZaMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.EVO_SPIRAL.get(), sprites -> {
            EvoSpiralParticle.SPRITES = sprites;
            return new EvoSpiralParticle.Provider(sprites);
        });
        // This sprite set is also what ClientEvoSeq hands to its absorb particles, which have no
        // registration of their own here.
        event.registerSpriteSet(ModParticles.EVO_SPARK.get(), sprites -> {
            EvoSparkParticle.SPRITES = sprites;
            return new EvoSparkParticle.Provider(sprites);
        });
        event.registerSpriteSet(ModParticles.EVO_SMOKE.get(), sprites -> {
            EvoSmokeParticle.SPRITES = sprites;
            return new EvoSmokeParticle.Provider(sprites);
        });
    }

    private ClientSetup() {}
}
