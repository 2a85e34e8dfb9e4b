// Stand-in for Minecraft's FriendlyByteBuf: varints and the mod's fields over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Unlike the game's FriendlyByteBuf, which extends Netty's ByteBuf, this stub only wraps one and
 * offers just these few reads and writes.
 */
public class FriendlyByteBuf {

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public byte readByte() { return source.readByte(); }

    public ByteBuf writeByte(int value) { return source.writeByte(value); }

    public float readFloat() { return source.readFloat(); }

    public ByteBuf writeFloat(float value) { return source.writeFloat(value); }
}
