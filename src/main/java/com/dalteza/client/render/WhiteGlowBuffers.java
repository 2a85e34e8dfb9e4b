package com.dalteza.client.render;

import com.dalteza.DalteZaMod;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Buffer source that redirects entity-format geometry into a white-textured
 * buffer, forcing every vertex colour to pure white ({@code #FFFFFF}) and scaling
 * the incoming alpha by a fixed factor. Position, UV, normal, light and overlay
 * are forwarded untouched; other vertex formats pass straight through.
 */
@OnlyIn(Dist.CLIENT)
final class WhiteGlowBuffers implements MultiBufferSource {

    private static final ResourceLocation WHITE_TEX = new ResourceLocation(DalteZaMod.MODID, "textures/misc/white.png");
    private final MultiBufferSource delegate;
    private final int alpha;

    /**
     * @param alpha 0..1 white opacity, clamped.
     */
    WhiteGlowBuffers(MultiBufferSource delegate, float alpha) {
        this.delegate = delegate;
        // Clamped, then truncated. For example, 0.99 gives 252.
        this.alpha = (int) (Math.max(0f, Math.min(1f, alpha)) * 255f);
    }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        // Only entity-format geometry is whitened; everything else passes through.
        if (type.m_110508_() != DefaultVertexFormat.f_85812_) {
            // Non-entity formats keep their own colour and are not affected by the alpha.
            return delegate.m_6299_(type);
        }
        // Route all entity geometry into one shared white-textured buffer.
        VertexConsumer base = delegate.m_6299_(RenderType.m_234338_(WHITE_TEX));
        // Every entity-format request shares the single white buffer, so the model's own textures
        // are dropped. A fresh wrapper is created per request.
        return new WhiteConsumer(base, alpha);
    }

    /** Forwards vertex data, replacing colour with white and scaling alpha. */
    private record WhiteConsumer(VertexConsumer base, int alpha) implements VertexConsumer {

        /**
         * Each setter returns this rather than base, so chained calls stay in the wrapper and the
         * colour is always overridden.
         */
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            base.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            base.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float nx, float ny, float nz) {
            base.m_5601_(nx, ny, nz);
            return this;
        }

        /**
         * Integer math: an incoming alpha of 255 with our 252 gives 252, and 128 gives 126. The
         * largest product, 65025, cannot overflow.
         */
        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int a) {
            // Force pure white, scaling the incoming alpha by ours.
            base.m_6122_(255, 255, 255, a * alpha / 255);
            return this;
        }

        // Remaining attributes pass through unchanged.
        @Override public VertexConsumer m_7120_(int u, int v) { base.m_7120_(u, v); return this; }
        @Override public VertexConsumer m_7122_(int u, int v) { base.m_7122_(u, v); return this; }
        @Override public void m_5752_() { base.m_5752_(); }
        /**
         * The second colour entry point gets the same white-and-scale rule, so the model cannot
         * bypass it.
         */
        @Override public void m_7404_(int red, int green, int blue, int a) {
            base.m_7404_(255, 255, 255, a * alpha / 255);
        }
        @Override public void m_141991_() { base.m_141991_(); }
    }
}
