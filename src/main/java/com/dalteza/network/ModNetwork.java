package com.dalteza.network;

import com.dalteza.DalteZaMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's simple network channel. Both packets are server → client
 * (PLAY_TO_CLIENT); client and server must report the same protocol version.
 */
public final class ModNetwork {

    /**
     * Both predicates demand an exact match, so changing either packet's layout needs a new value
     * here; mismatched sides are refused.
     */
    private static final String PROTOCOL = "3";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(DalteZaMod.MODID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    private ModNetwork() {}

    /** Registers all packets. */
    public static void register() {
        // Ids follow registration order: 0 is EvolutionFxPacket and 1 is StartEvoSeqPacket.
        // Reordering these calls changes the wire ids, so both sides must run the same code.
        int id = 0;
        CHANNEL.messageBuilder(EvolutionFxPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(EvolutionFxPacket::encode)
                .decoder(EvolutionFxPacket::new)
                .consumerMainThread(EvolutionFxPacket::handle)
                .add();
        CHANNEL.messageBuilder(StartEvoSeqPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(StartEvoSeqPacket::encode)
                .decoder(StartEvoSeqPacket::new)
                .consumerMainThread(StartEvoSeqPacket::handle)
                .add();
    }

    /**
     * Send an evolution FX packet to every player tracking {@code entity}, plus
     * the entity itself if it is a player.
     */
    public static void sendToTracking(Entity entity, byte tier) {
        // The entity id is captured here at send time; receiving clients look it up in their own
        // world.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new EvolutionFxPacket(entity.m_19879_(), tier));
    }

    /** Send a StartEvoSeqPacket to every tracking client. */
    public static void sendStartSeq(Entity entity, byte tier, int durationTicks, float levitate) {
        // Like sendToTracking, this also reaches the entity itself when it is a player. The values
        // are sent as given, with no range check.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new StartEvoSeqPacket(entity.m_19879_(), tier, durationTicks, levitate));
    }
}
