package com.dalteza.client.render;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;

import org.junit.jupiter.api.Test;

/** A Pokemon in an evolution sequence is drawn lifted, white, with its sphere. */
class SequenceRenderingTest extends GameTest {

    @Test
    void pastThirtyPercentTheModelIsLiftedWhiteInsideItsSphere() {
        start();
        play("spawn pikachu 3 64 0", "evolve pikachu raichu");
        assertTrue(play("wait 70").contains("frame pikachu: lifted 2.00, white alpha 252, "
                + "sphere 864 vertices (depth test on 864, off 0), render state restored"));
    }
}
