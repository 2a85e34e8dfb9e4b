package com.dalteza.client.render;

import com.dalteza.DalteZaMod;
import com.dalteza.EvoConfig;
import com.dalteza.client.ClientEvoSeq;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders the evolution sequence on a Pokemon: the body levitates and spins with an accelerating
 * rate, a white overlay fades in, and afterwards the body is drawn as a pulsing white silhouette
 * with an optional translucent sphere growing around it.
 */
@Mod.EventBusSubscriber(modid = DalteZaMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EvoSeqRenderer {

    private static final int FULL_BRIGHT = 0xF000F0;
    private static final float TWO_PI = (float) (Math.PI * 2.0);

    /** End of the white fade-in, as a fraction of the sequence. */
    private static final float WHITEN_END = 0.15f;

    /** Fraction of the sequence before the spin starts accelerating. */
    private static final float SPIN_START = 0.10f;
    /** When the sphere starts to grow. */
    private static final float SPH_START = 0.18f;

    /** Guard: re-rendering the entity from inside RenderLivingEvent re-fires the event. */
    private static boolean RENDERING = false;

    private EvoSeqRenderer() {}

    @SubscribeEvent
    public static void onRenderPre(RenderLivingEvent.Pre<?, ?> event) {
        // Skips the nested event fired by renderWhite's own render call. Without this it would
        // lift, spin and re-render again.
        if (RENDERING) {
            return;
        }
        if (!(event.getEntity() instanceof PokemonEntity real)) {
            return;
        }
        // With no sequence for this entity id, normal rendering is left untouched.
        ClientEvoSeq.SeqState s = ClientEvoSeq.get(real.m_19879_());
        if (s == null) {
            return;
        }

        float pt = event.getPartialTick();
        float t = s.t(pt);
        PoseStack pose = event.getPoseStack();

        // Raise the body by the levitation progress.
        float lev = ClientEvoSeq.levProgress(t) * s.levitate;
        if (lev > 0f) {
            pose.m_85837_(0, lev, 0);
        }

        // Spin the body with an accelerating rate.
        float spin = spinDegrees(t);
        // Zero until SPIN_START, so no rotation is pushed early in the sequence.
        if (spin != 0f) {
            pose.m_252781_(Axis.f_252436_.m_252977_(spin));
        }

        // Before the white phase ends the normal render goes on; the overlay is added in onRenderPost.
        if (t < WHITEN_END) {
            return;
        }

        // Replace the normal render with a pulsing, slightly swelling white silhouette.
        event.setCanceled(true);
        MultiBufferSource buffers = event.getMultiBufferSource();
        float ph = pulsePhase(t);
        // The silhouette scale swings between 0.95 and 1.05.
        float silScale = 1f + 0.05f * Mth.m_14031_(ph * 1.15f);
        // Scaling about half the height makes the body swell around its middle rather than its
        // base.
        renderWhite(real, event.getRenderer(), pose, buffers, pt, 0.99f, silScale, real.m_20206_() * 0.5f);

        // Translucent sphere growing around the mon.
        if (EvoConfig.CLIENT.sphereEnabled.get()) {
            // Drawn only from onRenderPre, so the sphere never appears before WHITEN_END. Its
            // matrix also carries the lift and spin above.
            renderSphere(real, pose, t);
        }
    }

    @SubscribeEvent
    public static void onRenderPost(RenderLivingEvent.Post<?, ?> event) {
        if (RENDERING) {
            return;
        }
        if (!(event.getEntity() instanceof PokemonEntity real)) {
            return;
        }
        ClientEvoSeq.SeqState s = ClientEvoSeq.get(real.m_19879_());
        if (s == null) {
            return;
        }
        float pt = event.getPartialTick();
        float t = s.t(pt);
        // Overlay a white copy over the normal render that fades in until WHITEN_END.
        if (t >= WHITEN_END) {
            return;
        }
        // Example: t = 0.075 gives 0.495. Alpha reaches 0.99 at WHITEN_END, matching the alpha
        // onRenderPre then uses, so there is no jump.
        float alpha = Mth.m_14036_(t / WHITEN_END, 0f, 1f) * 0.99f;
        renderWhite(real, event.getRenderer(), event.getPoseStack(), event.getMultiBufferSource(), pt, alpha, 1f, real.m_20206_() * 0.5f);
    }

    /**
     * Rotation in degrees: none before SPIN_START, then ramping up with a power ease to the configured
     * number of turns at the end.
     */
    private static float spinDegrees(float t) {
        // Example: t = 0.55 gives x = 0.5 and 0.5^2.6 ≈ 0.165. With 3 turns that is about 178°.
        float x = Mth.m_14036_((t - SPIN_START) / (1f - SPIN_START), 0f, 1f);
        float turns = EvoConfig.CLIENT.spinTurns.get().floatValue();
        return turns * 360f * (float) Math.pow(x, 2.6);
    }

    /** Accelerating pulse phase: starts slow and speeds up over the sequence. */
    private static float pulsePhase(float t) {
        // 6.8 cycles in total over t = 0..1. The rate rises from 1.8 cycles per unit t at the
        // start to 11.8 at the end.
        return TWO_PI * (1.8f * t + 5.0f * t * t);
    }

    private static float smoothstep(float x) {
        // Clamping makes inputs before the start give 0 and inputs past the end give 1.
        x = Mth.m_14036_(x, 0f, 1f);
        return x * x * (3f - 2f * x);
    }

    /** Draws the entity once through white buffers at full brightness, scaled about {@code centerY}. */
    private static void renderWhite(LivingEntity entity, LivingEntityRenderer renderer, PoseStack pose,
                                    MultiBufferSource buffers, float pt, float alpha, float scale, float centerY) {
        // The matching pop sits in finally, so the pose stack stays balanced and RENDERING is
        // reset even if rendering throws.
        pose.m_85836_();
        if (scale != 1f) {
            // Translate up, scale, translate back: this scales about centerY instead of the
            // origin.
            pose.m_85837_(0, centerY, 0);
            pose.m_85841_(scale, scale, scale);
            pose.m_85837_(0, -centerY, 0);
        }
        WhiteGlowBuffers white = new WhiteGlowBuffers(buffers, alpha);
        RENDERING = true;
        try {
            renderer.m_7392_(entity, 0f, pt, pose, white, FULL_BRIGHT);
        } finally {
            RENDERING = false;
            pose.m_85849_();
        }
    }

    /**
     * Translucent white sphere around the mon, centered at half its height. It grows in after
     * SPH_START and pulses in radius and opacity.
     */
    private static void renderSphere(PokemonEntity entity, PoseStack pose, float t) {
        // Stays 0 until t = 0.18 and reaches 1 at t = 1. At t = 0.59 it is 0.5.
        float grow = smoothstep((t - SPH_START) / (1f - SPH_START));
        if (grow <= 0f) {
            return;
        }
        float ph = pulsePhase(t);
        // Gentle radius breathing + brightness pulse matching the body glow.
        float wob = 0.04f + 0.06f * t;
        float pulseR = 1f + wob * Mth.m_14031_(ph);
        // At t = 1 the opacity pulses between 0.26 and 0.48.
        float pulseA = 0.26f + (0.10f + 0.12f * t) * (0.5f + 0.5f * Mth.m_14031_(ph + 1.1f));

        // Sphere radius grows from the entity's size.
        float base = Math.max(entity.m_20205_() * 0.9f, entity.m_20206_() * 0.65f);
        float radius = base * (0.30f + 1.10f * grow) * pulseR;
        float cy = entity.m_20206_() * 0.5f;
        // Opacity reaches its full pulse value once grow is 0.5 or more.
        float alpha = pulseA * Math.min(1f, grow * 2f);
        int a = (int) (alpha * 255f);
        Matrix4f m = pose.m_85850_().m_252922_();

        // Depth testing can be turned off for compatibility via dhCompatMode.
        boolean noDepthTest = EvoConfig.CLIENT.dhCompatMode.get();

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder bb = tess.m_85915_();
        // Uses quads, so sphereVert must be called in groups of four. The format begun here must
        // match what sphereVert writes.
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        final int STACKS = 12;   // latitude bands
        final int SLICES = 18;   // longitude segments

        for (int i = 0; i < STACKS; i++) {
            // Latitude runs from -π/2 to π/2 in 15° bands, with 20° slices: 216 quads.
            float lat0 = (float) Math.PI * (i / (float) STACKS - 0.5f);
            float lat1 = (float) Math.PI * ((i + 1) / (float) STACKS - 0.5f);
            float y0 = Mth.m_14031_(lat0), y1 = Mth.m_14031_(lat1);
            float r0 = Mth.m_14089_(lat0), r1 = Mth.m_14089_(lat1);
            for (int j = 0; j < SLICES; j++) {
                float lon0 = TWO_PI * j / SLICES;
                float lon1 = TWO_PI * (j + 1) / SLICES;
                float c0 = Mth.m_14089_(lon0), s0 = Mth.m_14031_(lon0);
                float c1 = Mth.m_14089_(lon1), s1 = Mth.m_14031_(lon1);
                // One quad on the unit sphere.
                sphereVert(bb, m, radius, cy, r0 * c0, y0, r0 * s0, a);
                sphereVert(bb, m, radius, cy, r0 * c1, y0, r0 * s1, a);
                sphereVert(bb, m, radius, cy, r1 * c1, y1, r1 * s1, a);
                sphereVert(bb, m, radius, cy, r1 * c0, y1, r1 * s0, a);
            }
        }

        // The state must be set before the draw call. Culling is off so the far side shows
        // through, and depth writes are off so the sphere does not hide what lies behind it.
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        if (noDepthTest) {
            RenderSystem.disableDepthTest();
        }
        tess.m_85914_();
        // Depth testing is restored only when it was turned off above.
        if (noDepthTest) {
            RenderSystem.enableDepthTest();
        }
        // Restores the state assumed by later rendering: depth writes and culling on, blending
        // off.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void sphereVert(BufferBuilder bb, Matrix4f m, float radius, float cy,
                                   float nx, float ny, float nz, int alpha) {
        // Adding cy moves the sphere's center up to half the entity's height.
        bb.m_252986_(m, nx * radius, cy + ny * radius, nz * radius).m_6122_(255, 255, 255, alpha).m_5752_();
    }
}
