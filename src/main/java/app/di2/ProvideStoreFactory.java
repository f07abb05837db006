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
    private final Provider<app.scheduler.DefaultSchedulerProvider> dataSourceProvider;

    public ProvideStoreFactory(AppModule module, Provider<app.scheduler.DefaultSchedulerProvider> dataSourceProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public SchedulerProvider get(){
        // Both interfaces share a simple name, so the source type stays fully qualified.
        return provideStore(this.module, dataSourceProvider.get());
    }

    public static ProvideStoreFactory create(AppModule module, Provider<app.scheduler.DefaultSchedulerProvider> dataSourceProvider){
        return new ProvideStoreFactory(module, dataSourceProvider);
    }

    /**
     * Static form used when the caller already holds the scheduler source.
     */
    public static SchedulerProvider provideStore(AppModule instance, app.scheduler.DefaultSchedulerProvider dataSource){
        return Preconditions.checkNotNullFromProvides(instance.bindStore(dataSource));
    }
}
