// Stand-in for Mojang's PoseStack: a stack of joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {

    /**
     * Only a position matrix is held, whereas Mojang's Pose also keeps a normal matrix that
     * rotation and scale update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() { return pose; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(new Matrix4f()));
    }

    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(stack.getLast().pose))); }

    public void m_85849_() { stack.removeLast(); }

    public void m_85837_(double x, double y, double z) { stack.getLast().pose.translate((float) x, (float) y, (float) z); }

    public void m_85841_(float x, float y, float z) { stack.getLast().pose.scale(x, y, z); }

    public void m_252781_(Quaternionf rotation) { stack.getLast().pose.rotate(rotation); }

    public Pose m_85850_() { return stack.getLast(); }

    /** True when every push has been popped. */
    public boolean clear() { return stack.size() == 1; }
}
