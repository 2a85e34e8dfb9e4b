// Stand-in for Forge's SimpleChannel: send() encodes a message, decodes the copy and hands it to the client's consumer.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private record Message<M>(Class<M> type, int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
                         Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byIndex.put(index, new Message<>(type, index, direction, encoder, decoder, consumer));
        }
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> sent = (Message<M>) byIndex.values().stream()
                .filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.index());
        sent.encoder().accept(message, buf);
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null) return;   // no client in the world to receive it
        receive(buf);
    }

    private <M> void receive(FriendlyByteBuf buf) {
        @SuppressWarnings("unchecked")
        Message<M> received = (Message<M>) byIndex.get(buf.m_130242_());
        M copy = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(received.direction());
        // The consumer is called at once on the calling thread and the packet is left unhandled,
        // whereas Forge's consumerMainThread queues it on the main thread and marks the packet
        // handled.
        received.consumer().accept(copy, () -> context);
    }

    /** The login check: both sides must accept this channel's version. */
    public boolean acceptsVersion() {
        // Both predicates test this channel's own version, whereas Forge checks the version the
        // remote side reports.
        return clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    public String version() { return version.get(); }

    public int messageCount() { return byIndex.size(); }

    public ResourceLocation name() { return name; }
}
