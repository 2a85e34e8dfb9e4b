/*
 * Draws a single smoke puff that drifts, fades in and out, and grows over its life. The
 * constructor sets the starting velocity from its arguments and turns off gravity and block
 * collision. It also applies strong drag, the starting size and a random roll. Each tick the base
 * update runs first. If the particle survives that update, the tick refreshes the sprite, adds a
 * small upward push and a roll step, then derives alpha and size from the age fraction. The
 * Provider builds puffs with fixed settings: 40 ticks, size 0.3, growth 1.4 and normal lighting.
 */
package com.dalteza.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * One soft, expanding puff of smoke. Alpha-fades in, then fades out over its lifetime while growing.
 */
@OnlyIn(Dist.CLIENT)
public class EvoSmokeParticle extends TextureSheetParticle {

    public static SpriteSet SPRITES;

    private final SpriteSet sprites;
    private final float baseSize;
    private final float growth;
    private final boolean emissive;

    public EvoSmokeParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites,
                            double xd, double yd, double zd, int lifetime, float size, float growth, boolean emissive) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.baseSize = size;
        this.growth = growth;
        this.emissive = emissive;

        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        // Keeping the lifetime at 2 or more keeps the divisor in the age fraction above zero, so a
        // requested lifetime of 0 still yields a valid t.
        this.f_107225_ = Math.max(2, lifetime);
        this.f_107226_ = 0.0f;          // no gravity pull
        this.f_172258_ = 0.86f;         // heavy air resistance — drifts slowly
        this.f_107219_ = false;         // drift through blocks instead of colliding

        this.f_107663_ = size;
        this.f_107230_ = 0.0f;
        this.m_107250_(0.02f, 0.02f);
        this.m_108339_(sprites);
        this.f_107231_ = (float) (Math.random() * Math.PI * 2);
        // Setting the previous roll equal to the random starting roll stops the first frame from
        // interpolating a spin out of zero.
        this.f_107204_ = this.f_107231_;
    }

    @Override
    public void m_5989_() {
        // The previous roll is synced before this tick's 0.035 increment, so partial-tick
        // interpolation only covers one tick of rotation.
        this.f_107204_ = this.f_107231_;
        super.m_5989_();
        // The base update can end the particle, and a particle that has ended skips the sprite,
        // alpha and size work below.
        if (!this.m_107276_()) {
            return;
        }
        this.m_108339_(sprites);

        // t runs from 0 toward 1; age 20 of a 40-tick life gives t = 0.5.
        float t = (float) f_107224_ / f_107225_;

        // Rise: a faint constant lift, plus a slow roll.
        this.f_107216_ += 0.0022;
        this.f_107231_ += 0.035f;

        // Bell alpha: quick fade-in, long fade-out.
        float up = Mth.m_14036_(t / 0.12f, 0.0f, 1.0f);
        float down = Mth.m_14036_((1.0f - t) / 0.55f, 0.0f, 1.0f);
        // Worked values: t = 0.06 gives up 0.5 and down 1, so alpha 0.425; t = 0.5 gives up 1 and
        // down 0.909, so alpha about 0.77. The fade-out starts once t passes 0.45.
        this.f_107230_ = up * down * 0.85f;

        // Each puff swells as it ages.
        this.f_107663_ = baseSize * (1.0f + growth * t);
    }

    @Override
    protected int m_6355_(float partialTick) {
        // 0xF000F0 is Minecraft's packed maximum block and sky light, so an emissive puff is drawn
        // at full brightness whatever the surrounding light.
        return emissive ? 0xF000F0 : super.m_6355_(partialTick);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        /**
         * With size 0.3 and growth 1.4, a puff swells from 0.3 at birth to 0.72 at the end of its
         * life.
         */
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            // x/y/z = origin; xd/yd/zd = initial velocity.
            return new EvoSmokeParticle(level, x, y, z, sprites, xd, yd, zd, 40, 0.3f, 1.4f, false);
        }
    }
}
