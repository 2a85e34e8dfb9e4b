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
 * Small radial spark particle: gravity-free movement with air drag, fading and shrinking over its
 * lifetime, with optional full-bright rendering.
 */
@OnlyIn(Dist.CLIENT)
public class EvoSparkParticle extends TextureSheetParticle {

    /** Sprite set captured when the provider is registered. */
    public static SpriteSet SPRITES;

    private final SpriteSet sprites;
    private final float baseSize;
    private final boolean fullBright;


    public EvoSparkParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites,
                            double xd, double yd, double zd, int lifetime, float size, boolean fullBright) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.baseSize = size;
        this.fullBright = fullBright;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        // A minimum of 2 keeps the age/lifetime division in m_5989_ nonzero.
        this.f_107225_ = Math.max(2, lifetime);
        this.f_107226_ = 0.0F;
        this.f_172258_ = 0.93F;
        this.f_107219_ = false;        // no block collision
        this.f_107663_ = size;
        this.f_107230_ = 1.0F;         // opaque until decay
        this.m_107250_(0.02F, 0.02F);

        // Immediately bind sprite (m_5989_ doesn't run on the spawn frame → without this, the particle has no UV and is invisible)
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (!this.m_107276_()) return;     // just died this tick
        this.m_108339_(this.sprites);   // frame advances with age → texture changes
        // t is read after super.m_5989_() has run. Alpha is 0.75 at t=0.5 and 0.19 at t=0.9, and
        // size ends at half of baseSize.
        float t = this.f_107224_ / (float) this.f_107225_; // 0→1 over lifetime
        this.f_107230_ = Mth.m_14036_(1f - t * t, 0f, 1f); // alpha fades near death (non-linear)
        this.f_107663_ = this.baseSize * (1f - 0.5f * t);  // shrinks slightly over time
    }

    @Override
    protected int m_6355_(float partialTick) {
        return this.fullBright ? 0xF000F0 : super.m_6355_(partialTick);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /** Factory registered for {@code ModParticles.EVO_SPARK}. */
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            // Default values when spawned through the particle type: small, full-bright, short life.
            return new EvoSparkParticle(level, x, y, z, this.sprites, xSpeed, ySpeed, zSpeed,
                    24, 0.12F, true);
        }
    }
}
