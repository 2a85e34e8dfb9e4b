// Stand-in for Forge's event bus: listeners by event type, found by annotation or from a lambda's type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private record Listener(Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            }
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], event -> invoke(m, statics ? null : target, event)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot tell the event type of " + listener);
        listeners.add(new Listener(type, (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        // There are no priorities here, so listeners run in registration order, while Forge first
        // orders them by EventPriority.
        for (Listener l : List.copyOf(listeners)) {
            // Forge still hands a cancelled event to listeners marked receiveCanceled, while here
            // a cancel ends delivery for every later listener.
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.call().accept(event);
        }
        return event.isCanceled();
    }

    /** Drops every listener: a new game starts with a new bus. */
    public void clear() { listeners.clear(); }

    private static void invoke(Method m, Object target, Event event) {
        try {
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
