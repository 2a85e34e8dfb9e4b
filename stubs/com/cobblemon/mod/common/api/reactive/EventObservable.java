// Stand-in for Cobblemon's event observables: listeners by priority, each hearing every event.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {

    private record Subscription<T>(Priority priority, Function1<T, Unit> handler) {}

    private final List<Subscription<T>> subscriptions = new ArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscriptions.add(new Subscription<>(priority, handler));
        // stable: equal priorities keep the order they subscribed in
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    public void emit(T event) {
        for (Subscription<T> s : List.copyOf(subscriptions)) s.handler().invoke(event);
    }

    public int subscriberCount() { return subscriptions.size(); }

    /** Drops every listener: a new game starts with none. */
    public void clear() { subscriptions.clear(); }
}
