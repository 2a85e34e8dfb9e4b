// Stand-in for Minecraft's ParticleProvider: makes the particle of a type.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public interface ParticleProvider<T> {

    Particle m_6966_(T type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd);
}
