/*
 * Singleton Provider that returns a new DefaultSchedulerProvider on every get call. The holder
 * class delays creating the single instance until getInstance first runs.
 */
package app.scheduler;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {

    private static final class InstanceHolder {
        private static final ProviderFactory INSTANCE = new ProviderFactory();
    }

    public static ProviderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static DefaultSchedulerProvider createScheduler() {
        return new DefaultSchedulerProvider();
    }

    @Override public DefaultSchedulerProvider get() {
        return createScheduler();
    }
}
