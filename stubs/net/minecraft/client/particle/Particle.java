// Stand-in for Minecraft's Particle: position, motion, age and colour, with the game's base tick.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * Ticks like the game's Particle, except that motion is added straight to the position, so
 * particles pass through blocks with no collision.
 */
public abstract class Particle {

    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.m_216327_();
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107230_ = 1.0f;
    protected float f_107231_, f_107204_;
    protected float f_172258_ = 0.98f;
    protected float rCol = 1.0f, gCol = 1.0f, bCol = 1.0f;
    protected float bbWidth = 0.6f, bbHeight = 1.8f;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        m_107250_(0.2f, 0.2f);
        m_107264_(x, y, z);
        f_107209_ = x;
        f_107210_ = y;
        f_107211_ = z;
        f_107225_ = (int) (4.0f / (random.m_188501_() * 0.9f + 0.1f));
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_107264_(f_107212_ + f_107215_, f_107213_ + f_107216_, f_107214_ + f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    protected void m_107250_(float width, float height) {
        bbWidth = width;
        bbHeight = height;
    }

    public void m_107253_(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public void m_107264_(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    public void m_107274_() { removed = true; }

    public boolean m_107276_() { return !removed; }

    /** Daylight with no block light. */
    protected int m_6355_(float partialTick) { return 0xF00000; }

    public abstract ParticleRenderType m_7556_();
}
