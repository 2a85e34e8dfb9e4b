// Stand-in for Minecraft's Level: the entities of a world, entity lookups and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {

    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final boolean clientSide;

    /**
     * The game's constructor also takes the level data, dimension, registries and a profiler.
     */
    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** The entities this level sees. */
    public abstract List<Entity> entities();

    @Override
    public boolean m_5776_() { return clientSide; }

    public Entity m_6815_(int id) {
        for (Entity e : entities()) {
            if (e.m_19879_() == id) return e;
        }
        return null;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.m_6084_() && e.m_20191_().intersects(area)) found.add(type.cast(e));
        }
        return found;
    }

    public abstract void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                                 float volume, float pitch);
}
