// Stand-in for Minecraft's MultiBufferSource: a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {

    VertexConsumer m_6299_(RenderType type);

    /** The frame's buffers, kept so the frame can be read afterwards. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> {
                BufferBuilder b = new BufferBuilder();
                b.m_166779_(VertexFormat.Mode.QUADS, t.m_110508_());
                return b;
            });
        }

        public Map<RenderType, BufferBuilder> buffers() { return buffers; }
    }
}
