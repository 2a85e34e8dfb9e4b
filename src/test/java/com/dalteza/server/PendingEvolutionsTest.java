/*
 * Schedules delayed tasks straight into PendingEvolutions and lets game ticks run them. Delays of
 * 0, -3 and 1 all run on the first tick, in the order they were scheduled. A throwing task does
 * not stop the tasks after it. A task scheduled while the queue runs waits for the next tick.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalteza.GameTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The delayed task queue as the game's ticks drive it. */
class PendingEvolutionsTest extends GameTest {

    @Test
    void dueTasksRunAtTheEndOfTheirTick() {
        start();
        List<String> ran = new ArrayList<>();
        // A zero delay still waits for a tick: nothing has run at the assertion below.
        PendingEvolutions.schedule(0, () -> ran.add("zero"));
        PendingEvolutions.schedule(-3, () -> {
            // The throwing task sits between others, so the tasks after it must still run.
            throw new IllegalStateException("failing task");
        });
        PendingEvolutions.schedule(-3, () -> ran.add("negative"));
        PendingEvolutions.schedule(1, () -> {
            ran.add("outer");
            // This task is scheduled while the queue is running. Although its delay is 1, like
            // outer's, it runs on the second tick, not the first.
            PendingEvolutions.schedule(1, () -> ran.add("inner"));
        });
        // Scheduling alone runs nothing.
        assertEquals(List.of(), ran);
        game.tick();
        // Delays of 0, -3 and 1 all come due on the first tick and run in scheduling order, and
        // the failing task's exception is not passed on.
        assertEquals(List.of("zero", "negative", "outer"), ran);
        game.tick();
        assertEquals(List.of("zero", "negative", "outer", "inner"), ran);
    }
}
