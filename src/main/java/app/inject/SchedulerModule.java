package app.inject;

import app.executor.SchedulerProvider;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Supplies the scheduler from Schedulers.io(); the constructor is package-private so instances come
 * from SchedulerModuleFactory.
 */
public class SchedulerModule implements SchedulerProvider {
    SchedulerModule () {}

    @Override
    public Scheduler getScheduler () {
        return Schedulers.io();
    }
}
