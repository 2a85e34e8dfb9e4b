package com.dalteza.server;

import com.dalteza.DalteZaMod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Cola de ejecuciones diferidas (n ticks) para el servidor sin scheduler. */
@Mod.EventBusSubscriber(modid = DalteZaMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PendingEvolutions {

    private static final class Task {
        int ticksLeft;
        final Runnable action;
        Task(int ticks, Runnable action) { this.ticksLeft = ticks; this.action = action; }
    }

    /**
     * There is no locking, so schedule() must run on the same thread as onServerTick.
     */
    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * Tasks scheduled while due actions run (such as the cry) land here instead of in TASKS. They
     * start counting on the next tick.
     */
    private static final List<Task> INCOMING = new ArrayList<>();

    public static void schedule(int ticks, Runnable action) {
        // Delays count END phases, including the current tick's if it has not ended yet. A value
        // of 0 or less becomes 1.
        INCOMING.add(new Task(Math.max(1, ticks), action));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only END is handled, so each server tick decrements once.
        if (event.phase != TickEvent.Phase.END) return;

        if (!INCOMING.isEmpty()) {
            TASKS.addAll(INCOMING);
            INCOMING.clear();
        }
        if (TASKS.isEmpty()) return;

        // Due tasks are collected first and run after the loop, in scheduling order.
        List<Task> due = null;
        for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
            Task t = it.next();
            if (--t.ticksLeft <= 0) {
                it.remove();
                if (due == null) due = new ArrayList<>();
                due.add(t);
            }
        }
        if (due != null) {
            for (Task t : due) {
                // A failing task is logged, and the remaining due tasks still run.
                try { t.action.run(); }
                catch (Throwable ex) { DalteZaMod.LOGGER.error("[DalteZa] fallo en tarea programada", ex); }
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Pending tasks are dropped, not run, so they never carry over into the next server start
        // in the same JVM. The sequences they would have ended release their Pokemon too.
        TASKS.clear();
        INCOMING.clear();
        EvolutionHook.clear();
    }

    private PendingEvolutions() {}
}
