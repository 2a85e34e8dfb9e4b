package com.dalteza.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Particle that absorbs inward toward the center: spawns on a sphere shell at radius {@code r0} and
 * flies to the center while swirling around the vertical axis; fades in then out.
 */
@OnlyIn(Dist.CLIENT)
public class EvoAbsorbParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final double cx, cy, cz;
    private final float nx, ny, nz;      // direction from the center (normalized)
    private final float r0;              // spawning sphere radius
    private final float swirl;           // vertical-axis swirl direction/strength
    private final float baseSize;
    private final boolean fullBright;

    public EvoAbsorbParticle(ClientLevel level, double cx, double cy, double cz, SpriteSet sprites,
                             float nx, float ny, float nz, float r0, float swirl, int lifetime,
                             float size, boolean fullBright) {
        super(level, cx, cy, cz);
        this.sprites = sprites;
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
        this.nx = nx;
        this.ny = ny;
        this.nz = nz;
        this.r0 = r0;
        this.swirl = swirl;
        this.baseSize = size;
        this.fullBright = fullBright;

        // A minimum of 2 keeps the age/lifetime division in m_5989_ nonzero.
        this.f_107225_ = Math.max(2, lifetime);
        this.f_107226_ = 0.0F;          // no gravity
        this.f_172258_ = 1.0F;
        this.f_107219_ = false;
        this.f_107217_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107215_ = 0.0;
        this.f_107663_ = size;
        this.f_107230_ = 0.0F;
        this.m_107250_(0.02F, 0.02F);
        this.m_108339_(sprites);
        // Places the particle on the shell for t=0. The copy below makes f_107209_..f_107211_
        // match, so the first frame starts on the shell rather than at the center passed to super.
        applyPos(0.0F);
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
    }

    /** Direct position at progress t (0..1): radius shrink + yaw rotation around the vertical axis (deterministic, no accumulation). */
    private void applyPos(float t) {
        // The radius reaches 0 at t=1, so the particle ends at the center. It falls fast early: at
        // t=0.5, r = 0.33 * r0.
        float r = this.r0 * (float) Math.pow(1f - t, 1.6f); // non-linear radius shrink
        // swirl is the total rotation in radians reached at t=1.
        float a = this.swirl * t;
        float cos = Mth.m_14089_(a);
        float sin = Mth.m_14031_(a);
        // Rotates (nx, nz) about the vertical axis. ny is untouched, so height changes only
        // through r.
        float rx = this.nx * cos - this.nz * sin;
        float rz = this.nx * sin + this.nz * cos;
        this.m_107264_(this.cx + rx * r, this.cy + this.ny * r, this.cz + rz * r);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The post-increment compares the old age, so t runs from 1/lifetime up to exactly 1
        // before removal.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        float t = this.f_107224_ / (float) this.f_107225_;
        applyPos(t);
        this.m_108339_(this.sprites);
        // Fade in over 0-20%, fade out over 85-100% (only alpha changes)
        float fadeIn = Mth.m_14036_(t / 0.20F, 0f, 1f);
        // Alpha is 0.5 at t=0.1, full between 0.2 and 0.85, and 0.5 again at t=0.925.
        float fadeOut = Mth.m_14036_((1f - t) / 0.15F, 0f, 1f);
        this.f_107230_ = fadeIn * fadeOut;
        // Shrinks as it nears the core (baseSize → baseSize*0.6)
        this.f_107663_ = this.baseSize * (0.6f + 0.4f * (1f - t));
    }

    @Override
    protected int m_6355_(float partialTick) {
        // Packed light 0xF000F0 is full block and sky light, so the particle ignores surrounding
        // darkness.
        return this.fullBright ? 0xF000F0 : super.m_6355_(partialTick);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
}
