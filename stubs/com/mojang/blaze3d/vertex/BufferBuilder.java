// Stand-in for Mojang's BufferBuilder: keeps the vertices built (position and colour), no GPU memory.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {

    public record Vertex(double x, double y, double z, int r, int g, int b, int a) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat format;
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255;
    private int[] defaultColor;

    /**
     * Starts over by clearing the kept vertices and ignores the mode, whereas Mojang's builder
     * throws if the previous build was never ended.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.format = format;
        vertices.clear();
    }

    public VertexFormat format() { return format; }

    public List<Vertex> vertices() { return vertices; }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        r = red;
        g = green;
        b = blue;
        a = alpha;
        return this;
    }

    /**
     * Texture, overlay, light and normal are dropped here, whereas Mojang's builder writes them
     * into the vertex.
     */
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        int[] c = defaultColor != null ? defaultColor : new int[] {r, g, b, a};
        vertices.add(new Vertex(x, y, z, c[0], c[1], c[2], c[3]));
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) { defaultColor = new int[] {red, green, blue, alpha}; }

    @Override
    public void m_141991_() { defaultColor = null; }
}
