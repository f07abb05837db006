/*
 * Lazily built singleton provider of SchedulerModule: the holder class delays creating the factory
 * until getInstance is first called, and each get() returns a new module backed by
 * Schedulers.io().
 */
package app.inject;

public final class SchedulerModuleFactory implements javax.inject.Provider<SchedulerModule> {
    private static final class InstanceHolder {
        private static final SchedulerModuleFactory instance = new SchedulerModuleFactory();
    }
    public static SchedulerModuleFactory getInstance() {
        return InstanceHolder.instance;
    }

    public static SchedulerModule newSchedulerModule() {
        return new SchedulerModule();
    }

    @Override
    public SchedulerModule get() {
        return newSchedulerModule();
    }
}
