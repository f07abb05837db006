/*
 * Provider for the AnalyticsTracker: get pulls an Application from applicationProvider, passes it
 * with the module to provideCache, and returns AppModule.provideCache's result once
 * Preconditions.checkNotNullFromProvides has rejected a null.
 */
package app.di2;

import android.app.Application;

import app.analytics.AnalyticsTracker;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCacheFactory implements Provider<AnalyticsTracker> {
    private final AppModule module;
    private final Provider<Application> applicationProvider;

    public ProvideCacheFactory(AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AnalyticsTracker get(){
        // The application is fetched on every get even though AppModule.provideCache reads the
        // tracker from its own app instead.
        return provideCache(this.module, applicationProvider.get());
    }

    public static ProvideCacheFactory create(AppModule module, Provider<Application> applicationProvider){
        return new ProvideCacheFactory(module, applicationProvider);
    }

    public static AnalyticsTracker provideCache(AppModule instance, Application app){
        return Preconditions.checkNotNullFromProvides(instance.provideCache(app));
    }
}
