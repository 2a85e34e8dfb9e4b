// Stand-in for Forge's NetworkEvent: the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {

    public static class Context {
        private final NetworkDirection direction;
        private boolean packetHandled;

        public Context(NetworkDirection direction) {
            this.direction = direction;
        }

        public NetworkDirection getDirection() { return direction; }

        /** Runs the work on the main thread: here the handler already is on it, so it runs now. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}
