package com.dalteza.network;

import com.dalteza.client.ClientEvoFx;
import com.dalteza.client.ClientEvoSeq;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: evolution effect for the entity with {@link #entityId}.
 * Finishes a running in-world sequence for that entity, or otherwise starts the
 * standalone effect for the given tier.
 */
public class EvolutionFxPacket {

    private final int entityId;
    private final byte tier;

    public EvolutionFxPacket(int entityId, byte tier) {
        this.entityId = entityId;
        this.tier = tier;
    }

    public EvolutionFxPacket(FriendlyByteBuf buf) {
        // Reads must mirror encode field for field, with the same order and the same widths.
        this.entityId = buf.m_130242_();
        this.tier = buf.readByte();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.writeByte(tier);
    }

    public static void handle(EvolutionFxPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The handler body runs later on the main thread and only on the client dist.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // An active sequence is finished; otherwise the standalone effect plays.
            if (ClientEvoSeq.isActive(msg.entityId)) {
                // The tier is ignored when an active sequence is finished.
                ClientEvoSeq.finish(msg.entityId);
            } else {
                ClientEvoFx.start(msg.entityId, msg.tier);
            }
        }));
        // Marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
