/*
 * Encodes one of each packet into a shared buffer, decodes them in the same order, and reads their
 * private fields by reflection to compare with the values sent.
 */
package com.dalteza.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** Each packet read back from its own encoding holds the values it was sent with. */
class PacketRoundTripTest {

    /**
     * Reads a declared field by name, so renaming a packet field breaks this test even when the
     * encoding is unchanged.
     */
    private static Object field(Object packet, String name) throws ReflectiveOperationException {
        Field f = packet.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(packet);
    }

    @Test
    void packetsDecodeWhatTheyEncode() throws ReflectiveOperationException {
        // Both packets share one buffer, and each read consumes its bytes. Decoding must therefore
        // follow the encode order, or the second packet reads the first one's bytes.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        new EvolutionFxPacket(300, (byte) 2).encode(buf);
        // 70000 is above 65535, so the id must survive wider than 16 bits.
        new StartEvoSeqPacket(70000, (byte) 1, 200, 2.5f).encode(buf);

        EvolutionFxPacket fx = new EvolutionFxPacket(buf);
        assertEquals(300, field(fx, "entityId"));
        assertEquals((byte) 2, field(fx, "tier"));
        StartEvoSeqPacket seq = new StartEvoSeqPacket(buf);
        assertEquals(70000, field(seq, "entityId"));
        assertEquals((byte) 1, field(seq, "tier"));
        assertEquals(200, field(seq, "durationTicks"));
        // Exact float equality holds because 2.5 is written and read as the same float.
        assertEquals(2.5f, field(seq, "levitate"));
    }
}
