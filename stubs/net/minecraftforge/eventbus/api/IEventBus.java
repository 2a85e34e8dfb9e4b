// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Registers the @SubscribeEvent methods: the static ones of a Class, or the instance ones of an object. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to its listeners in order; a cancelled event goes no further. True if cancelled. */
    boolean post(Event event);
}
