/*
 * Adapts the scheduler from MainSchedulerProvider to the SchedulerProvider interface, returning
 * its result on each call.
 */
package app.scheduler;

import schedulers.MainSchedulerProvider;
import rx.Scheduler;

public class DefaultSchedulerProvider implements app.executor.SchedulerProvider {
    @Override public Scheduler getScheduler() {
        return MainSchedulerProvider.getScheduler();
    }
}
