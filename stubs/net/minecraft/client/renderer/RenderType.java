// Stand-in for Minecraft's RenderType: a named way of drawing with a vertex format and texture.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture, VertexFormat format) {

    public VertexFormat m_110508_() { return format; }

    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture, DefaultVertexFormat.f_85812_);
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture, DefaultVertexFormat.f_85812_);
    }
}
