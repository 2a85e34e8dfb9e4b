// Stand-in for Forge's NetworkRegistry: the channels, each with its protocol version check.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAcceptedVersions, serverAcceptedVersions);
        // A duplicate name silently replaces the earlier channel, whereas Forge throws for a
        // channel name that is already registered.
        CHANNELS.put(name, channel);
        return channel;
    }

    public static Map<ResourceLocation, SimpleChannel> channels() { return CHANNELS; }

    private NetworkRegistry() {}
}
