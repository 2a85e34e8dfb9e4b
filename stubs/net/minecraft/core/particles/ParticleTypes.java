// Stand-in for Minecraft's ParticleTypes: the vanilla types the mod spawns, registered under their ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {

    public static final SimpleParticleType f_123759_ = register("poof");
    public static final SimpleParticleType f_123815_ = register("firework");

    private static SimpleParticleType register(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    private ParticleTypes() {}
}
