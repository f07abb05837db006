/*
 * Provider for EventBus delegating to AppModule.provideSessionManager, which builds a new
 * RxEventBus on every call, so each get returns a distinct bus and checkNotNullFromProvides guards
 * the result.
 */
package app.di2;

import app.eventbinding.EventBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSessionFactory implements Provider<EventBus> {
    private final AppModule module;

    public ProvideSessionFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public EventBus get(){
        return provideSession(this.module);
    }

    public static ProvideSessionFactory create(AppModule module){
        // Holds only the module; no bus exists until get is called.
        return new ProvideSessionFactory(module);
    }

    /**
     * Result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static EventBus provideSession(AppModule instance){
        return Preconditions.checkNotNullFromProvides(instance.provideSessionManager());
    }
}
