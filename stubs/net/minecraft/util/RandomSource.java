// Stand-in for Minecraft's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    static RandomSource m_216327_() {
        // The game's RandomSource uses its own generators, not java.util.Random.
        Random random = new Random();
        return new RandomSource() {
            @Override public double m_188500_() { return random.nextDouble(); }
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        };
    }

    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);
}
