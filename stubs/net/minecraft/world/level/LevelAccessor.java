// Stand-in for Minecraft's LevelAccessor: what a level event hands to its listeners.
package net.minecraft.world.level;

public interface LevelAccessor {

    boolean m_5776_();
}
