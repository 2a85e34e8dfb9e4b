package com.dalteza.client;

import com.dalteza.DalteZaMod;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Particle type registry. */
public final class ModParticles {

    /**
     * Must be registered on the mod event bus for these types to exist. The three ids under
     * "dalteza" pair with the sprite sets ClientSetup registers.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, DalteZaMod.MODID);

    /**
     * All three types pass the same constructor flag.
     */
    public static final RegistryObject<SimpleParticleType> EVO_SPIRAL =
            PARTICLE_TYPES.register("evo_spiral", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> EVO_SPARK =
            PARTICLE_TYPES.register("evo_spark", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> EVO_SMOKE =
            PARTICLE_TYPES.register("evo_smoke", () -> new SimpleParticleType(true));

    private ModParticles() {}
}
