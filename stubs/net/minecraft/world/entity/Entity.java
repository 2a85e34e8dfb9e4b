// Stand-in for Minecraft's Entity: id, position, size, motion and gravity over a flat world.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {

    /** The flat world's ground height. */
    public static final double GROUND_Y = 64.0;
    private static int nextId = 1;

    public float f_19789_;

    private final int id = nextId++;
    private final Level level;
    private final float width, height;
    private double x, y, z;
    private double dy;
    private boolean noGravity;
    private boolean alive = true;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float m_20205_() { return width; }

    public float m_20206_() { return height; }

    public double m_20280_(Entity other) {
        double ax = x - other.x, ay = y - other.y, az = z - other.z;
        return ax * ax + ay * ay + az * az;
    }

    public boolean m_6084_() { return alive; }

    public void m_6021_(double x, double y, double z) { setPos(x, y, z); }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /** Only the vertical motion is kept: nothing here moves sideways. */
    public void m_20334_(double x, double y, double z) { dy = y; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void discard() { alive = false; }

    /** One server tick: move by the vertical motion, then fall with gravity until the ground stops it. */
    public void tick() {
        if (y >= GROUND_Y && y + dy <= GROUND_Y) {   // lands on, or rests on, the ground
            y = GROUND_Y;
            dy = 0;
            f_19789_ = 0;
            return;
        }
        if (y < GROUND_Y && dy <= 0) return;        // inside the ground: stays
        if (dy < 0) f_19789_ -= (float) dy;
        y += dy;
        if (!noGravity) dy = (dy - 0.08) * 0.98;
    }
}
