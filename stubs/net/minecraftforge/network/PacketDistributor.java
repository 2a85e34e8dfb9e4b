// Stand-in for Forge's PacketDistributor: who a packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {

    /** Every client tracking the entity, and the entity if it is a player: in singleplayer, the one client. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(input.get()); }

    public record PacketTarget(Object about) {}
}
