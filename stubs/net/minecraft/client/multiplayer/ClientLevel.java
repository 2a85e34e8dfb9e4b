// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's world.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's ClientLevel, it reads the server level's entities, and plays sounds without
 * regard to the player or the position.
 */
public class ClientLevel extends Level {

    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    /** Singleplayer: the client sees the same entities as the server. */
    @Override
    public List<Entity> entities() { return server.entities(); }

    public void m_7106_(ParticleType<?> type, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.m_91087_().f_91061_.createParticle(type, this, x, y, z, xd, yd, zd);
    }

    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().play(sound, source, volume, pitch);
    }
}
