/*
 * Draws a per-entity particle aura on the client. start queues an Instance keyed by entity id.
 * tick, called once per client tick, advances every Instance in the shared ACTIVE list, spawning
 * cone particles through emit and, every third tick, ring sparks through baseRing. An Instance is
 * dropped when its entity is null or m_6084_ returns false, or, once its age passes its duration,
 * after an optional burst. Tier picks a row from two parallel color tables and is clamped to their
 * bounds. envelope shapes how densely the cone is emitted over the effect's lifetime.
 */
package com.dalteza.client;

import com.dalteza.EvoConfig;
import com.dalteza.client.particle.EvoSparkParticle;
import com.dalteza.client.particle.EvoSpiralParticle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side evolution particle aura. Each evolving entity gets a tapering
 * helix "spiral cone" of small particles rising from the feet, an optional
 * bright base ring, and an optional burst at the end.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientEvoFx {

    /**
     * Tier values index TIER_COLOR and TIER_SPARK; any other byte is clamped, so 5 behaves as 2
     * and -1 as 0.
     */
    public static final byte TIER_NORMAL = 0;
    public static final byte TIER_SHINY = 1;
    public static final byte TIER_LEGENDARY = 2;

    /** Body color (teal / gold / violet). */
    private static final float[][] TIER_COLOR = {
            {0.40f, 0.85f, 1.00f},   // normal    — teal-cyan
            {1.00f, 0.84f, 0.30f},   // shiny     — gold
            {0.78f, 0.42f, 1.00f},   // legendary — violet
    };
    /** Brighter color for the sparks. */
    private static final float[][] TIER_SPARK = {
            {0.85f, 1.00f, 1.00f},
            {1.00f, 0.97f, 0.72f},
            {1.00f, 0.78f, 1.00f},
    };

    /**
     * age counts ticks already emitted; tick removes the entry once age exceeds duration, so emit
     * runs for ages 0 through duration, e.g. six times when duration is 5.
     */
    private static final class Instance {
        final int entityId;
        final byte tier;
        final int duration;
        int age = 0;
        Instance(int entityId, byte tier, int duration) {
            this.entityId = entityId;
            this.tier = tier;
            this.duration = duration;
        }
    }

    /**
     * Holds at most one Instance per entity id, because start removes any older entry for that id
     * before adding.
     */
    private static final List<Instance> ACTIVE = new ArrayList<>();
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    private static final float TWO_PI = (float) (Math.PI * 2.0);

    public static void start(int entityId, byte tier) {
        start(entityId, tier, EvoConfig.CLIENT.durationTicks.get());
    }

    /**
     * The floor of 5 keeps duration positive, which emit relies on when it divides age by
     * duration. Config disabling returns before any existing entry is replaced, so a running
     * effect keeps going.
     */
    public static void start(int entityId, byte tier, int durationTicks) {
        if (!EvoConfig.CLIENT.enabled.get()) return;
        ACTIVE.removeIf(i -> i.entityId == entityId); // only one effect per entity
        ACTIVE.add(new Instance(entityId, clampTier(tier), Math.max(5, durationTicks)));
    }

    public static void clear() { ACTIVE.clear(); }

    /** Called once per client tick. */
    public static void tick() {
        if (ACTIVE.isEmpty()) return;
        // A null level means there is no world to spawn into, so every pending effect is discarded
        // rather than kept for later.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            ACTIVE.clear();
            return;
        }

        // An explicit iterator lets entries be removed while looping; removing through the list
        // itself here would break the iteration.
        Iterator<Instance> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Instance inst = it.next();
            Entity entity = level.m_6815_(inst.entityId);
            if (entity == null || !entity.m_6084_()) {
                it.remove();
                continue;
            }

            emit(level, inst, entity);

            inst.age++;
            // The burst fires only on normal expiry; an entity that vanished earlier was already
            // removed without one.
            if (inst.age > inst.duration) {
                if (EvoConfig.CLIENT.finalBurst.get()) {
                    burst(level, inst, entity);
                }
                it.remove();
            }
        }
    }

    private static void emit(ClientLevel level, Instance inst, Entity entity) {
        EvoConfig.Client cfg = EvoConfig.CLIENT;

        final double cx = entity.m_20185_();
        // The small lift keeps the cone's origin just above the entity's feet.
        final double cy = entity.m_20186_() + 0.05;
        final double cz = entity.m_20189_();
        // Floors of 0.4 and 0.5 keep very small entities from collapsing the cone to almost
        // nothing.
        final float bbW = Math.max(0.4f, entity.m_20205_());
        final float bbH = Math.max(0.5f, entity.m_20206_());

        final float maxRadius   = bbW * cfg.radiusMultiplier.get().floatValue();
        final float baseRadius  = bbW * cfg.baseRadiusMultiplier.get().floatValue();
        final float maxHeight   = bbH * cfg.heightMultiplier.get().floatValue();
        final float curve       = cfg.coneCurve.get().floatValue();
        final float turns       = cfg.turns.get().floatValue();
        final int strands       = cfg.strands.get();
        final int perStrand     = cfg.particlesPerStrand.get();
        final int riseTicks     = cfg.riseTicks.get();
        final float size        = cfg.particleSize.get().floatValue();
        final int dir           = cfg.clockwise.get() ? -1 : 1;
        final boolean bright    = cfg.fullBright.get();
        final float[] col       = TIER_COLOR[inst.tier];

        // rot grows by spinSpeed each tick, turning all strands together; dir flips the sign when
        // clockwise is set.
        final float rot = inst.age * cfg.spinSpeed.get().floatValue() * dir;
        final float intensity = envelope((float) inst.age / inst.duration);

        // --- Helix spiral cone: strands rising with the spiral ---
        for (int s = 0; s < strands; s++) {
            // Strands are spaced evenly around the circle, e.g. with 3 strands at 0, 2π/3 and 4π/3
            // radians, each shifted by rot.
            final float strandAngle = TWO_PI * s / strands + rot;
            for (int k = 0; k < perStrand; k++) {
                // Envelope thins the stream on ramp-up / decay.
                if (RANDOM.m_188501_() > intensity) continue;
                final float angle0 = strandAngle + (RANDOM.m_188501_() - 0.5f) * 0.22f;
                final float rJitter = (RANDOM.m_188501_() - 0.5f) * 0.12f * maxRadius;
                final float h = maxHeight * (0.85f + RANDOM.m_188501_() * 0.3f);
                // Math.max(1, …) keeps the argument positive when riseTicks is under 5, where
                // riseTicks / 5 would be 0.
                final int life = riseTicks + RANDOM.m_188503_(Math.max(1, riseTicks / 5));
                final float sz = size * (0.7f + RANDOM.m_188501_() * 0.6f);

                EvoSpiralParticle p = new EvoSpiralParticle(level, cx, cy, cz,
                        EvoSpiralParticle.SPRITES, angle0, h, baseRadius, maxRadius, turns, curve,
                        life, dir, sz, rJitter, bright);
                p.m_107253_(col[0], col[1], col[2]);
                Minecraft.m_91087_().f_91061_.m_107344_(p);
            }
        }

        // --- Bright base ring on the ground ---
        if (cfg.baseRing.get() && inst.age % 3 == 0) {
            baseRing(level, inst, cx, cy, cz, bbW, bright);
        }
    }

    private static void baseRing(ClientLevel level, Instance inst,
                                 double cx, double cy, double cz, float bbW, boolean bright) {
        final float[] col = TIER_SPARK[inst.tier];
        // The ring is at least 0.75 of the body width, even when the configured base radius is
        // smaller.
        final float r = Math.max(bbW * 0.75f,
                bbW * EvoConfig.CLIENT.baseRadiusMultiplier.get().floatValue());
        final int n = 3;
        // The ring turns opposite to positive rot at a fixed 0.14 radians per tick, independent of
        // spinSpeed and clockwise.
        final float rot = -inst.age * 0.14f;
        for (int i = 0; i < n; i++) {
            final float a = rot + TWO_PI * i / n;
            EvoSparkParticle p = new EvoSparkParticle(level,
                    cx + r * Mth.m_14089_(a), cy + 0.02, cz + r * Mth.m_14031_(a),
                    EvoSparkParticle.SPRITES,
                    -Mth.m_14031_(a) * 0.05, 0.02 + RANDOM.m_188500_() * 0.02, Mth.m_14089_(a) * 0.05,
                    16 + RANDOM.m_188503_(8), 0.10f, bright);
            p.m_107253_(col[0], col[1], col[2]);
            Minecraft.m_91087_().f_91061_.m_107344_(p);
        }
    }

    private static void burst(ClientLevel level, Instance inst, Entity entity) {
        final float[] col = TIER_SPARK[inst.tier];
        final boolean bright = EvoConfig.CLIENT.fullBright.get();
        final double cx = entity.m_20185_();
        final double cy = entity.m_20186_() + entity.m_20206_() * 0.5;
        final double cz = entity.m_20189_();

        for (int i = 0; i < 60; i++) {
            double theta = RANDOM.m_188500_() * Math.PI * 2.0;
            // Using acos(2u − 1) for phi, with u uniform in 0..1, spreads directions evenly over a
            // sphere instead of bunching them at the poles.
            double phi = Math.acos(2.0 * RANDOM.m_188500_() - 1.0);
            double speed = 0.18 + RANDOM.m_188500_() * 0.22;
            double vx = Math.sin(phi) * Math.cos(theta) * speed;
            // Vertical speed is scaled by 0.7 and given a 0.05 upward bias, so the burst leans
            // upward.
            double vy = Math.cos(phi) * speed * 0.7 + 0.05;
            double vz = Math.sin(phi) * Math.sin(theta) * speed;
            EvoSparkParticle p = new EvoSparkParticle(level, cx, cy, cz,
                    EvoSparkParticle.SPRITES, vx, vy, vz, 18 + RANDOM.m_188503_(14), 0.13f, bright);
            p.m_107253_(col[0], col[1], col[2]);
            Minecraft.m_91087_().f_91061_.m_107344_(p);
        }
    }

    /** Quick attack, long sustain, short decay. */
    private static float envelope(float t) {
        // Both ratios are bounded to 0..1: t = 0.06 gives 0.5 × 1 = 0.5, t = 0.5 gives 1, t = 0.85
        // gives 1 × 0.5 = 0.5, and t = 1 gives 0.
        final float in = Mth.m_14036_(t / 0.12f, 0f, 1f);
        final float out = Mth.m_14036_((1f - t) / 0.30f, 0f, 1f);
        return in * out;
    }

    /** RGB (0..1) of the body color for a tier. */
    public static float[] coneColor(byte tier) { return TIER_COLOR[clampTier(tier)]; }

    /** RGB (0..1) of the bright spark color for a tier. */
    public static float[] sparkColor(byte tier) { return TIER_SPARK[clampTier(tier)]; }

    private static byte clampTier(byte tier) {
        // Because start clamps before storing, inst.tier always indexes within both tables in
        // emit, baseRing and burst.
        return (byte) Mth.m_14045_(tier, 0, TIER_COLOR.length - 1);
    }

    private ClientEvoFx() {}
}
