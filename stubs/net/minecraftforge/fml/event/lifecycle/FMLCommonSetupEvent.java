// Stand-in for Forge's FMLCommonSetupEvent: setup for both sides; work queued here runs after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {

    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queued.add(() -> {
            work.run();
            done.complete(null);
        });
        return done;
    }

    /** The loader runs the queued work on the main thread once every listener has run. */
    public void runQueuedWork() { queued.forEach(Runnable::run); }
}
