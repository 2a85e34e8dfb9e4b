// Stand-in for Minecraft's GameRenderer: the shader the mod asks for.
package net.minecraft.client.renderer;

public final class GameRenderer {

    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    private GameRenderer() {}
}
