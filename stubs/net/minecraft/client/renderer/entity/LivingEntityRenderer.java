// Stand-in for Minecraft's LivingEntityRenderer with Forge's render events: draws a plain box model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Unlike the game's renderer, draws a fixed-colour box the size of the entity's bounding box, with
 * no model parts, layers, texture coordinates or turning by yaw.
 */
public class LivingEntityRenderer<T extends LivingEntity, M> {

    /** The model's own colour. */
    public static final int[] OWN_COLOUR = {200, 120, 80, 255};
    private static final RenderType MODEL = RenderType.entityCutout(new ResourceLocation("minecraft", "textures/entity/model.png"));

    private double lastLift;

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers, packedLight))) {
            return;
        }
        float w = entity.m_20205_() / 2, h = entity.m_20206_();
        Matrix4f m = pose.m_85850_().m_252922_();
        // how high the model's middle stands above where it belongs
        lastLift = m.transform(new Vector4f(0, h / 2, 0, 1)).y() - h / 2;
        VertexConsumer vc = buffers.m_6299_(MODEL);
        float[][] corners = {{-w, 0, -w}, {w, 0, -w}, {w, 0, w}, {-w, 0, w}, {-w, h, -w}, {w, h, -w}, {w, h, w}, {-w, h, w}};
        int[][] faces = {{0, 1, 2, 3}, {4, 5, 6, 7}, {0, 1, 5, 4}, {1, 2, 6, 5}, {2, 3, 7, 6}, {3, 0, 4, 7}};
        for (int[] face : faces) {
            for (int i : face) {
                vc.m_252986_(m, corners[i][0], corners[i][1], corners[i][2])
                        .m_6122_(OWN_COLOUR[0], OWN_COLOUR[1], OWN_COLOUR[2], OWN_COLOUR[3])
                        .m_7421_(0, 0).m_7120_(0, 10).m_7122_(packedLight & 0xFFFF, packedLight >> 16)
                        .m_5601_(0, 1, 0).m_5752_();
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffers, packedLight));
    }

    /** How high the last model drawn was lifted; then forgets it. */
    public double takeLift() {
        double lift = lastLift;
        lastLift = 0;
        return lift;
    }
}
