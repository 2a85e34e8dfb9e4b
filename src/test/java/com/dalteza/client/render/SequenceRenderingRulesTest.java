/*
 * Checks the branches of sequence rendering in two ways. One test drives a game with dhCompatMode
 * on and reads the frame recorded for the Pikachu. The other feeds vertices straight through
 * WhiteGlowBuffers into a buffer source and inspects what lands in each render type's buffer.
 */
package com.dalteza.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** The sequence rendering's branches: the white overlay before 15%, white only after, WhiteGlowBuffers, and dhCompatMode. */
class SequenceRenderingRulesTest extends GameTest {

    @Test
    void ownModelGetsAGrowingOverlayThenOnlyWhiteWithTheSphereUndepthedInDhCompatMode() {
        // dhCompatMode is switched on so that the later frame shows the sphere drawn with the
        // depth test off.
        start("client:sequence.dhCompatMode=true");
        play("spawn pikachu 2 64 0", "/dalteza seq");
        int previous = 0;
        // Ticks 1 to 29 of the default 200-tick sequence are all under 15% (30 ticks). On each of
        // them the model must keep its own colour, and the white overlay's alpha must rise
        // strictly from the tick before.
        for (int tick = 1; tick < 30; tick++) {
            game.tick();
            Main.Frame frame = game.frames().get(game.find("pikachu"));
            assertTrue(frame.ownColour() && frame.whiteAlpha() > previous, "tick " + tick);
            previous = frame.whiteAlpha();
        }
        // At tick 59 the model is drawn white only. All sphere vertices go through the
        // depth-test-off path, and the frame reports no render state left behind.
        play("wait 30");
        Main.Frame frame = game.frames().get(game.find("pikachu"));
        assertFalse(frame.ownColour());
        assertEquals(0, frame.sphereDepthOn());
        assertTrue(frame.sphereDepthOff() > 0 && frame.stateLeft().isEmpty());
    }

    @Test
    void whiteGlowBuffersWhitenOnlyEntityFormatVertices() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // The white buffers wrap the real buffer source with 0.5f.
        WhiteGlowBuffers white = new WhiteGlowBuffers(buffers, 0.5f);
        // A vertex requested with an entity-cutout type and coloured (10, 20, 30, 200) must land
        // in the white texture's buffer as white with alpha 99, not in the model's own buffer.
        white.m_6299_(RenderType.entityCutout(new ResourceLocation("minecraft", "model.png"))).m_6122_(10, 20, 30, 200).m_5752_();
        // A render type built with a non-entity vertex format; its vertices must pass through
        // unchanged.
        RenderType lines = new RenderType("lines", null, DefaultVertexFormat.f_85815_);
        white.m_6299_(lines).m_6122_(10, 20, 30, 200).m_5752_();
        assertEquals(List.of(new BufferBuilder.Vertex(0, 0, 0, 255, 255, 255, 99)),
                buffers.buffers().get(RenderType.m_234338_(new ResourceLocation("dalteza", "textures/misc/white.png"))).vertices());
        // The lines vertex keeps its colour (10, 20, 30, 200).
        assertEquals(List.of(new BufferBuilder.Vertex(0, 0, 0, 10, 20, 30, 200)), buffers.buffers().get(lines).vertices());
    }
}
