/*
 * Single-method interface that supplies an RxJava Scheduler.
 */
package app.executor;

import rx.Scheduler;

public interface SchedulerProvider {
    Scheduler getScheduler();
}
