/*
 * Each get fetches a DefaultSchedulerProvider from the wrapped provider, hands it with the module
 * to provideStore, and returns it under the SchedulerProvider type; bindStore returns its argument
 * unchanged, and Preconditions.checkNotNullFromProvides throws if it is null.
 */
package app.di2;

import app.executor.SchedulerProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider adapting app.scheduler.DefaultSchedulerProvider to app.executor.SchedulerProvider through
 * AppModule.bindStore.
 */
public final class ProvideStoreFactory implements Provider<SchedulerProvider> {
    private final AppModule module;
    /**
     * Supplies the implementation instance and is called once per get.
     */
    private final Provider<app.scheduler.DefaultSchedulerProvider> defaultSchedulerProviderProvider;

    public ProvideStoreFactory(AppModule module, Provider<app.scheduler.DefaultSchedulerProvider> defaultSchedulerProviderProvider) {
        this.module = module;
        this.defaultSchedulerProviderProvider = defaultSchedulerProviderProvider;
    }

    @Override
    public SchedulerProvider get(){
        // No caching here: every get calls the inner provider again, so sharing depends on that
        // provider.
        return provideStore(this.module, defaultSchedulerProviderProvider.get());
    }

    public static ProvideStoreFactory create(AppModule module, Provider<app.scheduler.DefaultSchedulerProvider> defaultSchedulerProviderProvider){
        return new ProvideStoreFactory(module, defaultSchedulerProviderProvider);
    }

    /**
     * Usable without a factory instance, for example by code that already holds a
     * DefaultSchedulerProvider.
     */
    public static SchedulerProvider provideStore(AppModule instance, app.scheduler.DefaultSchedulerProvider defaultSchedulerProvider){
        return Preconditions.checkNotNullFromProvides(instance.bindStore(defaultSchedulerProvider));
    }
}
