// Stand-in for Minecraft's SoundEvents: the vanilla sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final SoundEvent f_11934_ =
            SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.firework_rocket.twinkle"));

    private SoundEvents() {}
}
