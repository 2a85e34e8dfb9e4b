// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {

    /**
     * The game's Mth reads a lookup table, not exact Math.sin.
     */
    public static float m_14031_(float value) { return (float) Math.sin(value); }

    public static float m_14089_(float value) { return (float) Math.cos(value); }

    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static int m_14045_(int value, int min, int max) { return value < min ? min : Math.min(value, max); }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    private Mth() {}
}
