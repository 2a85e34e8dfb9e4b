// Stand-in for Minecraft's client: the world it shows, its particle engine and its sound manager.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {

    private static Minecraft instance;

    public ClientLevel f_91073_;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public SoundManager m_91106_() { return soundManager; }
}
