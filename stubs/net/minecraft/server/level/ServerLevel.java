// Stand-in for Minecraft's ServerLevel: holds the world's entities; its sounds reach the client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    @Override
    public List<Entity> entities() { return entities; }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    /** Ticks every entity and drops the ones that are gone. */
    public void tick() {
        for (Entity e : List.copyOf(entities)) e.tick();
        entities.removeIf(e -> !e.m_6084_());
    }

    /** Sent to every player near the sound but {@code player}: here, the one client. */
    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ != null) mc.m_91106_().play(sound, source, volume, pitch);
    }
}
