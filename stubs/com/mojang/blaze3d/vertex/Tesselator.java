// Stand-in for Mojang's Tesselator: end() "draws" by keeping the vertex count and the depth test state.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public class Tesselator {

    public record Draw(int vertices, VertexFormat format, boolean depthTest) {}

    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();
    private final List<Draw> draws = new ArrayList<>();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        draws.add(new Draw(builder.vertices().size(), builder.format(), RenderSystem.isDepthTestEnabled()));
        builder.vertices().clear();
    }

    /** The draws since the last call. */
    public List<Draw> takeDraws() {
        List<Draw> taken = List.copyOf(draws);
        draws.clear();
        return taken;
    }
}
