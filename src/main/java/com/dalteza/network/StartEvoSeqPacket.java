package com.dalteza.network;

import com.dalteza.client.ClientEvoSeq;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: start the in-world evolution sequence for an entity.
 *
 * <p>Payload:
 * <ul>
 *   <li>entityId       — entity the sequence applies to</li>
 *   <li>tier           — effect tier</li>
 *   <li>durationTicks  — length of the sequence in ticks</li>
 *   <li>levitate       — how far the entity rises during the sequence</li>
 * </ul>
 */
public class StartEvoSeqPacket {

    private final int entityId;
    private final byte tier;
    private final int durationTicks;
    private final float levitate;

    /**
     * No validation happens here; the client receives durationTicks and levitate exactly as
     * passed.
     */
    public StartEvoSeqPacket(int entityId, byte tier, int durationTicks, float levitate) {
        this.entityId = entityId;
        this.tier = tier;
        this.durationTicks = durationTicks;
        this.levitate = levitate;
    }

    public StartEvoSeqPacket(FriendlyByteBuf buf) {
        this.entityId      = buf.m_130242_();
        this.tier          = buf.readByte();
        // Encoded the same way as entityId, so the write in encode must keep the matching call.
        this.durationTicks = buf.m_130242_();
        // The float is read last, so any new field must be added to both methods at the same
        // position.
        this.levitate      = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.writeByte(tier);
        buf.m_130130_(durationTicks);
        buf.writeFloat(levitate);
    }

    public static void handle(StartEvoSeqPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // ClientEvoSeq.start runs on the main thread and only on the client dist.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientEvoSeq.start(msg.entityId, msg.tier, msg.durationTicks, msg.levitate)));
        context.setPacketHandled(true);
    }
}
