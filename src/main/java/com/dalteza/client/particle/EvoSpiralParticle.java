/*
 * Places one particle on a rising helix, working out its position from its normalized age each
 * tick instead of from velocity. The constructor zeroes velocity and gravity, stores the cone
 * centre and shape, and positions the particle at age 0. Each tick copies the current position to
 * the previous one and advances the age. The particle is removed once the age reaches the
 * lifetime. Otherwise the tick calls applyPos, refreshes the sprite and sets a bell-shaped alpha
 * and a shrinking size. applyPos raises the height linearly, eases the radius from baseRadius to
 * maxRadius by a power curve and sweeps the angle through a set number of turns in direction dir.
 * The Provider reads the velocity arguments as start angle, height and radius, and falls back to
 * defaults when they are zero.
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
 * One point on a rising helix. Its position is computed analytically from its age each tick, without
 * motion or physics.
 */
@OnlyIn(Dist.CLIENT)
public class EvoSpiralParticle extends TextureSheetParticle {

    public static SpriteSet SPRITES;

    private static final float TWO_PI = (float) (Math.PI * 2.0);

    private final SpriteSet sprites;
    private final double cx, cy, cz;
    private final float angle0;
    private final float maxHeight;
    private final float baseRadius;
    private final float maxRadius;
    private final float turns;
    private final float coneCurve;
    private final float radialJitter;
    private final int dir;
    private final float baseSize;
    private final boolean fullBright;

    public EvoSpiralParticle(ClientLevel worldIn, double x, double y, double z, SpriteSet sprites,
                             float angle0, float maxHeight, float baseRadius, float maxRadius,
                             float turns, float coneCurve, int lifetime, int dir, float size,
                             float radialJitter, boolean fullBright) {
        super(worldIn, x, y, z);
        this.sprites = sprites;
        this.cx = x;
        this.cy = y;
        this.cz = z;
        this.angle0 = angle0;
        this.maxHeight = maxHeight;
        // Clamping keeps maxRadius minus baseRadius at zero or above, so the eased term in
        // applyPos can only push the radius outward.
        this.baseRadius = Math.min(baseRadius, maxRadius);
        this.maxRadius = maxRadius;
        this.turns = turns;
        this.coneCurve = coneCurve;
        this.radialJitter = radialJitter;
        this.dir = dir;
        this.baseSize = size;
        this.fullBright = fullBright;

        // A minimum of 2 keeps the age/lifetime division in the tick away from zero.
        this.f_107225_ = Math.max(2, lifetime);
        this.f_107226_ = 0.0f;
        this.f_172258_ = 1.0f;
        this.f_107219_ = false;  // never resolve motion/collision — pos is purely analytic
        // Velocity stays zero because applyPos sets every position directly.
        this.f_107217_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107215_ = 0.0;

        this.f_107663_ = size;
        this.f_107230_ = 0.0f;
        this.m_107250_(0.02f, 0.02f);
        this.m_108339_(sprites);

        // At t = 0 the particle sits at height cy, on baseRadius at angle angle0; with the
        // Provider's base radius of 0 that point is the cone centre itself.
        applyPos(0.0f);
        // Start with the previous position equal to the current one, so there is no glide from the center.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
    }

    /** x/y/z at normalized age t (0..1), ringing outward up the cone. */
    private void applyPos(float t) {
        float h = maxHeight * t;
        // With the Provider defaults at t = 0.5: h = 2.5 × 0.5 = 1.25, and r = 0.5^0.65 ≈ 0.64. A
        // coneCurve below 1 makes the radius widen quickly early on and then flatten.
        float r = baseRadius + (maxRadius - baseRadius) * (float) Math.pow(t, coneCurve) + radialJitter * t;
        // The angle grows linearly, so 1.6 turns put the particle 0.8 of a turn past angle0 at t =
        // 0.5, and dir sets which way it winds.
        float a = angle0 + dir * turns * TWO_PI * t;

        // The two Mth calls place the point on a horizontal circle of radius r around the centre
        // at angle a.
        double px = cx + r * Mth.m_14089_(a);
        double py = cy + h;
        double pz = cz + r * Mth.m_14031_(a);
        this.m_107264_(px, py, pz);
    }

    @Override
    public void m_5989_() {
        // Saving the old position before applyPos moves the particle lets rendering interpolate
        // across exactly one tick of helix travel.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The age is compared before it is incremented. With a 30-tick life the last drawn tick
        // has age 30, so t = 1 and alpha 0, and the next tick removes the particle.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        float t = (float) this.f_107224_ / this.f_107225_;
        applyPos(t);

        this.m_108339_(sprites);

        // Quick fade-in, longer fade-out.
        float up = Mth.m_14036_(t / 0.15f, 0.0f, 1.0f);
        // Worked values: t = 0.075 gives up 0.5, the fade-out starts after t = 0.55, and t = 0.8
        // gives down about 0.44.
        float down = Mth.m_14036_((1.0f - t) / 0.45f, 0.0f, 1.0f);
        this.f_107230_ = up * down;
        // Shrink as it rises.
        this.f_107663_ = baseSize * (1.0f - 0.45f * t);
    }

    @Override
    protected int m_6355_(float partialTick) {
        // 0xF000F0 is the packed full-light value, so a fullBright point ignores the surrounding
        // light.
        return fullBright ? 0xF000F0 : super.m_6355_(partialTick);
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

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            // x/y/z = cone center; xd = start angle, yd = maxHeight, zd = maxRadius.
            // Zero values fall back to defaults (a random angle for xd).
            float angle0 = xd != 0.0 ? (float) xd : (float) (level.f_46441_.m_188501_() * Math.PI * 2);
            float maxHeight = yd != 0.0 ? (float) yd : 2.5f;
            float maxRadius = zd != 0.0 ? (float) zd : 1.0f;
            // The fixed settings are base radius 0, 1.6 turns, cone curve 0.65, a 30-tick life and
            // no jitter. The size of 0.14 shrinks to 0.077 by the end of the life.
            return new EvoSpiralParticle(level, x, y, z, sprites, angle0, maxHeight, 0.0f, maxRadius,
                    1.6f, 0.65f, 30, 1, 0.14f, 0.0f, true);
        }
    }
}
