package app.inject;

import executor.SchedulerProvider;

import rx.g_2;

/**
 * Supplies the scheduler from sk.a_2.d(); the constructor is package-private so instances come
 * from SchedulerModuleFactory.
 */
public class SchedulerModule implements SchedulerProvider {
    SchedulerModule () {}

    @Override
    public g_2 getScheduler () {
        return sk.a_2.d();
    }
}
