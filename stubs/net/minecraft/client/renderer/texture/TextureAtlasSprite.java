// Stand-in for Minecraft's TextureAtlasSprite: a loaded texture, known by its id.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {

    @Override
    public String toString() { return name.toString(); }
}
