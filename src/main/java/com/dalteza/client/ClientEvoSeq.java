package com.dalteza.client;

import com.dalteza.DalteZaMod;
import com.dalteza.EvoConfig;
import com.dalteza.client.particle.EvoAbsorbParticle;
import com.dalteza.client.particle.EvoSmokeParticle;
import com.dalteza.client.particle.EvoSparkParticle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side state of the evolution spectacle:
 * <ul>
 *   <li>tracks active sequences by entity id,</li>
 *   <li>emits the absorption particle stream on the client particle system,</li>
 *   <li>on finish, plays the explosion around the levitated position.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public final class ClientEvoSeq {

    /** State of a sequence while it is active. */
    public static final class SeqState {
        /**
         * Fixed when the sequence starts. A restart replaces the whole state.
         */
        public final byte tier;
        public final int duration;
        public final float levitate;
        /** Age in ticks, advanced by {@link #tick()}. */
        public float age = 0f;
        /** Ground Y of the entity while the sequence runs. */
        public double groundY = Double.NaN;
        /**
         * Duration is floored at 20 ticks. The aura started alongside gets the unfloored value
         * (ClientEvoFx floors at 5), so for requests below 20 it can end first.
         */
        SeqState(byte tier, int duration, float levitate) {
            this.tier = tier;
            this.duration = Math.max(20, duration);
            this.levitate = levitate;
        }

        /** Linear progress 0..1 at the given partial tick. */
        public float t(float partialTick) {
            // Capped at 1, while age keeps running past duration during the grace period.
            return Math.min(1f, (age + partialTick) / duration);
        }
    }

    /**
     * Keyed by entity id, with at most one sequence per entity.
     */
    private static final Map<Integer, SeqState> ACTIVE = new HashMap<>();
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    public static void start(int entityId, byte tier, int duration, float levitate) {
        // Overwrites any running sequence for this id and also restarts its aura.
        ACTIVE.put(entityId, new SeqState(tier, duration, levitate));
        // The spiral aura starts at the same moment.
        ClientEvoFx.start(entityId, tier, duration);
    }

    /** Ends the sequence and plays the explosion. */
    public static void finish(int entityId) {
        // Removing first makes a repeated finish a no-op. The state is gone even when no level or
        // entity is found.
        SeqState s = ACTIVE.remove(entityId);
        if (s == null) return;
        // The sound is stopped before the level check, so it stops even when no explosion can
        // play.
        stopStartSound(); // the absorption sound ends with the blast
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        Entity entity = level.m_6815_(entityId);
        // If the entity is missing, the sequence ends without an explosion.
        if (entity != null) explode(level, entity, s);
    }

    /** Stop the "evolution_start" sound if it is still playing. */
    private static void stopStartSound() {
        // Any failure from the sound call is swallowed, so finish and clear still complete.
        try {
            Minecraft.m_91087_().m_91106_().m_120386_(
                    new ResourceLocation(DalteZaMod.MODID, "evolution_start"),
                    SoundSource.NEUTRAL);
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Returns null when no sequence is running for the id.
     */
    public static SeqState get(int entityId) { return ACTIVE.get(entityId); }

    public static boolean isActive(int entityId) { return ACTIVE.containsKey(entityId); }

    public static void clear() {
        // Stops the start sound only if something was running.
        if (!ACTIVE.isEmpty()) stopStartSound();
        ACTIVE.clear();
    }

    /** Called once per client tick. */
    public static void tick() {
        if (ACTIVE.isEmpty()) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // This uses ACTIVE.clear() directly, so the start sound is not stopped here.
        if (level == null) {
            ACTIVE.clear();
            return;
        }

        Iterator<Map.Entry<Integer, SeqState>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, SeqState> e = it.next();
            SeqState s = e.getValue();
            // Age advances before the checks, so the first emission happens at age 1.
            s.age += 1f;

            Entity entity = level.m_6815_(e.getKey());
            // Expiry here plays no explosion and leaves the start sound alone. Only finish does
            // either.
            if (entity == null || s.age > s.duration + 60) {
                it.remove(); // 60 ticks of grace past the expected finish
                continue;
            }
            // Y is resampled each tick through the first 8% of the duration, where levProgress is
            // still 0, and frozen after that. With duration 100 it is sampled up to age 8.
            if (Double.isNaN(s.groundY) || s.age <= s.duration * 0.08f)
                s.groundY = entity.m_20186_();

            emitAbsorption(level, entity, s);
        }
    }

    // ------------------------------------------------------------------
    // Absorption: particles streaming inward from a shell to the belly
    // ------------------------------------------------------------------

    private static void emitAbsorption(ClientLevel level, Entity entity, SeqState s) {
        // t passes 1 during the grace period, so the burst count and the shell keep growing.
        final float t = s.age / s.duration;                  // 0..1
        // Examples: t 0.5 gives 3 particles, t 1 gives 7, and t 1.6 (age 160 of 100) gives 14.
        final int burst = 2 + (int) (5 * t * t);             // intensifies over time

        final float bbW = Math.max(0.4f, entity.m_20205_());
        final float bbH = Math.max(0.5f, entity.m_20206_());
        // levProgress is clamped, so the lift never exceeds levitate.
        final float lev = levProgress(t) * s.levitate;       // current lift

        final double cx = entity.m_20185_();
        // This uses the entity's current Y plus the lift, whereas explode uses the frozen groundY.
        final double cy = entity.m_20186_() + lev + bbH * 0.5;   // belly height of the lifted mob
        final double cz = entity.m_20189_();

        // Shell grows from 1.6 to 2.1 times the larger body dimension.
        final float shell = Math.max(bbW, bbH) * (1.6f + 0.5f * t);
        final float[] col = ClientEvoFx.sparkColor(s.tier);
        final boolean bright = EvoConfig.CLIENT.fullBright.get();

        for (int i = 0; i < burst; i++) {
            double theta = RANDOM.m_188500_() * Math.PI * 2.0;
            double phi = Math.acos(2.0 * RANDOM.m_188500_() - 1.0);
            float nx = (float) (Math.sin(phi) * Math.cos(theta));
            float ny = (float) Math.cos(phi);
            float nz = (float) (Math.sin(phi) * Math.sin(theta));
            // Start radius is 0.85..1.2 of shell and lifetime is 12..19 ticks. It reuses the spark
            // sprite set.
            EvoAbsorbParticle p = new EvoAbsorbParticle(level, cx, cy, cz,
                    EvoSparkParticle.SPRITES, nx, ny, nz,
                    shell * (0.85f + RANDOM.m_188501_() * 0.35f),
                    (RANDOM.m_188501_() - 0.5f) * 2.6f,
                    12 + RANDOM.m_188503_(8), 0.09f + RANDOM.m_188501_() * 0.05f, bright);
            p.m_107253_(col[0], col[1], col[2]);
            Minecraft.m_91087_().f_91061_.m_107344_(p);
        }
    }

    /** smoothstep over 0.08 → 0.30 of t. */
    public static float levProgress(float t) {
        // Examples: t 0.19 gives x 0.5 and a result of 0.5. Any t up to 0.08 gives 0, and any t
        // from 0.30 gives 1.
        float x = Mth.m_14036_((t - 0.08f) / 0.22f, 0f, 1f);
        return x * x * (3f - 2f * x);
    }

    // ------------------------------------------------------------------
    // Explosion (runs on finish)
    // ------------------------------------------------------------------

    private static void explode(ClientLevel level, Entity entity, SeqState s) {
        final float bbW = Math.max(0.4f, entity.m_20205_());
        final float bbH = Math.max(0.5f, entity.m_20206_());
        // Centre on the levitated position (groundY + full lift), not the entity's own Y.
        double base = Double.isNaN(s.groundY) ? entity.m_20186_() : s.groundY;
        // Falls back to the entity's Y when finish arrives before any tick sampled groundY.
        final double cx = entity.m_20185_(), cy = base + s.levitate + bbH * 0.5, cz = entity.m_20189_();
        // Example: bbW 0.6 and bbH 1.8 give max(0.54, 1.17) * 1.25 = 1.4625.
        final float radius = Math.max(bbW * 0.9f, bbH * 0.65f) * 1.25f;
        final float[] col = ClientEvoFx.sparkColor(s.tier);
        final boolean bright = EvoConfig.CLIENT.fullBright.get();
        // Density scales the smoke, core and puff counts; the firework and spark
        // bursts stay full.
        final float density = EvoConfig.CLIENT.smokeDensity.get().floatValue();

        // Tier tint, applied to some of the smoke and to the core.
        final float[] hue = ClientEvoFx.coneColor(s.tier);

        // Volumetric smoke: neutral grey, with a chance of tinted particles.
        int puffs = (int) (54 * density);
        // Counts truncate. Density 0.5 gives 27 puffs, 7 core and 15 vanilla puffs, and density 0
        // removes all three.
        for (int i = 0; i < puffs; i++) {
            double theta = RANDOM.m_188500_() * Math.PI * 2.0;
            double phi = Math.acos(2.0 * RANDOM.m_188500_() - 1.0);
            double nx = Math.sin(phi) * Math.cos(theta);
            double ny = Math.cos(phi);
            double nz = Math.sin(phi) * Math.sin(theta);
            double speed = 0.09 + RANDOM.m_188500_() * 0.15;

            // ~55%: tier hue blended into neutral grey.
            final boolean tinted = RANDOM.m_188501_() < 0.55f;
            // Untinted puffs use k 0. Tinted ones use k in 0.35..0.85.
            final float k = tinted ? 0.35f + RANDOM.m_188501_() * 0.5f : 0f;
            final float r = Mth.m_14179_(k, 0.86f, hue[0]);
            final float g = Mth.m_14179_(k, 0.88f, hue[1]);
            final float b = Mth.m_14179_(k, 0.92f, hue[2]);
            // shade darkens the whole color by up to 28%.
            final float shade = 0.72f + RANDOM.m_188501_() * 0.28f;

            // Spawns at 0.8 of the radius and moves outward, with a lifetime of 34..55 ticks.
            EvoSmokeParticle p = new EvoSmokeParticle(level,
                    cx + nx * radius * 0.8, cy + ny * radius * 0.8, cz + nz * radius * 0.8,
                    EvoSmokeParticle.SPRITES,
                    nx * speed, ny * speed * 0.75 + 0.015, nz * speed,
                    34 + RANDOM.m_188503_(22), 0.22f + RANDOM.m_188501_() * 0.20f,
                    1.10f + RANDOM.m_188501_() * 0.9f, false);
            p.m_107253_(r * shade, g * shade, b * shade);
            Minecraft.m_91087_().f_91061_.m_107344_(p);
        }

        // Glowing core right at the blast centre.
        int core = (int) (14 * density);
        for (int i = 0; i < core; i++) {
            double theta = RANDOM.m_188500_() * Math.PI * 2.0;
            double phi = Math.acos(2.0 * RANDOM.m_188500_() - 1.0);
            double speed = 0.03 + RANDOM.m_188500_() * 0.06;
            double nx = Math.sin(phi) * Math.cos(theta);
            double ny = Math.cos(phi);
            double nz = Math.sin(phi) * Math.sin(theta);
            // Spawns at 0.3 of the radius with slower speeds, lifetime 26..39 ticks.
            EvoSmokeParticle p = new EvoSmokeParticle(level,
                    cx + nx * radius * 0.3, cy + ny * radius * 0.3, cz + nz * radius * 0.3,
                    EvoSmokeParticle.SPRITES,
                    nx * speed, ny * speed + 0.02, nz * speed,
                    26 + RANDOM.m_188503_(14), 0.40f + RANDOM.m_188501_() * 0.28f, 1.6f, true);
            p.m_107253_(hue[0], hue[1], hue[2]);
            Minecraft.m_91087_().f_91061_.m_107344_(p);
        }

        // ---- Burst #1: vanilla puffs on the shell, then a vanilla burst from the centre ----
        int poof = (int) (30 * density);
        for (int i = 0; i < poof; i++) {
            double theta = RANDOM.m_188500_() * Math.PI * 2.0;
            double phi = Math.acos(2.0 * RANDOM.m_188500_() - 1.0);
            double nx = Math.sin(phi) * Math.cos(theta);
            double ny = Math.cos(phi);
            double nz = Math.sin(phi) * Math.sin(theta);
            double speed = 0.10 + RANDOM.m_188500_() * 0.16;
            // These sit at 0.85 of the radius, just outside the custom smoke shell.
            level.m_7106_(ParticleTypes.f_123759_,
                    cx + nx * radius * 0.85, cy + ny * radius * 0.85, cz + nz * radius * 0.85,
                    nx * speed, ny * speed * 0.8 + 0.02, nz * speed);
        }
        int fireworks = 26;
        for (int i = 0; i < fireworks; i++) {
            // Each axis gets ±0.275, plus an upward bias of 0.10.
            level.m_7106_(ParticleTypes.f_123815_, cx, cy, cz,
                    (RANDOM.m_188500_() - 0.5) * 0.55, (RANDOM.m_188500_() - 0.5) * 0.55 + 0.10,
                    (RANDOM.m_188500_() - 0.5) * 0.55);
        }

        // ---- Burst #2: bright spark star ----
        int sparks = 36;
        for (int i = 0; i < sparks; i++) {
            double theta = RANDOM.m_188500_() * Math.PI * 2.0;
            double phi = Math.acos(2.0 * RANDOM.m_188500_() - 1.0);
            double speed = 0.20 + RANDOM.m_188500_() * 0.25;
            double vx = Math.sin(phi) * Math.cos(theta) * speed;
            double vy = Math.cos(phi) * speed * 0.75 + 0.05;
            double vz = Math.sin(phi) * Math.sin(theta) * speed;
            // Lifetime is 20..35 ticks.
            EvoSparkParticle p = new EvoSparkParticle(level, cx, cy, cz,
                    EvoSparkParticle.SPRITES, vx, vy, vz, 20 + RANDOM.m_188503_(16), 0.14f, bright);
            p.m_107253_(col[0], col[1], col[2]);
            Minecraft.m_91087_().f_91061_.m_107344_(p);
        }
    }

    private ClientEvoSeq() {}
}
