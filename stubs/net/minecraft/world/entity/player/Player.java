// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    protected Player(Level level) {
        // The game's Player constructor also takes a position, a rotation and a GameProfile.
        super(level, 0.6f, 1.8f);
    }
}
