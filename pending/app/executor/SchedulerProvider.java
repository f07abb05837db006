package app.executor;

import rx.g_2;

/**
 * Supplies the scheduler that reactive work is placed on.
 */
public interface SchedulerProvider {
    g_2 getScheduler();
}
