// Stand-in for Minecraft's ParticleType: a kind of particle, registered by id.
package net.minecraft.core.particles;

public class ParticleType<T> {

    /** Whether the type ignores the particle limit: nothing here limits particles. */
    public ParticleType(boolean overrideLimiter) {}
}
