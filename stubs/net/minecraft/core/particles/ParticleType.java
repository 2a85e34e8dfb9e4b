// Stand-in for Minecraft's ParticleType: a kind of particle, registered by id.
package net.minecraft.core.particles;

public class ParticleType<T> {

    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    public boolean getOverrideLimiter() { return overrideLimiter; }
}
