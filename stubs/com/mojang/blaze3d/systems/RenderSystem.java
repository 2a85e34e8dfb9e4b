// Stand-in for Mojang's RenderSystem: keeps the GL state flags the mod sets, no GL behind them.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {

    private static boolean blend, cull = true, depthMask = true, depthTest = true;
    private static ShaderInstance shader;

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Empty here, whereas Mojang's version sets the source-alpha, one-minus-source-alpha blend
     * function.
     */
    public static void defaultBlendFunc() {}

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static boolean isDepthTestEnabled() { return depthTest; }

    /** The flags that differ from the state a frame starts with. */
    public static List<String> changedState() {
        List<String> changed = new ArrayList<>();
        if (blend) changed.add("blend on");
        if (!cull) changed.add("cull off");
        if (!depthMask) changed.add("depth mask off");
        if (!depthTest) changed.add("depth test off");
        return changed;
    }

    private RenderSystem() {}
}
