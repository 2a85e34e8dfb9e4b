// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one quad of a size.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {

    protected float f_107663_;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        f_107663_ = 0.1f * (random.m_188501_() * 0.5f + 0.5f) * 2.0f;
    }
}
