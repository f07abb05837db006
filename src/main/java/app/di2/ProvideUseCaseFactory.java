package app.di2;

import app.eventbinding.EventBus;
import app.pos.FeatureFlagService;
import app.pos.PosRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for FeatureFlagService, building a HostServiceHandler from a PosRepository and an
 * EventBus.
 */
public final class ProvideUseCaseFactory implements Provider<FeatureFlagService> {
    private final AppModule module;
    private final Provider<PosRepository> engineProvider;
    private final Provider<EventBus> sessionProvider;

    public ProvideUseCaseFactory(AppModule module, Provider<PosRepository> engineProvider, Provider<EventBus> sessionProvider) {
        this.module = module;
        this.engineProvider = engineProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public FeatureFlagService get(){
        // Both dependency providers are resolved on each get(), so an unscoped bus provider hands
        // each handler its own bus.
        return provideUseCase(this.module, engineProvider.get(), sessionProvider.get());
    }

    public static ProvideUseCaseFactory create(AppModule module, Provider<PosRepository> engineProvider, Provider<EventBus> sessionProvider){
        return new ProvideUseCaseFactory(module, engineProvider, sessionProvider);
    }

    /**
     * Static entry point taking the dependencies already resolved.
     */
    public static FeatureFlagService provideUseCase(AppModule instance, PosRepository engine, EventBus session){
        return Preconditions.checkNotNullFromProvides(instance.provideUseCase(engine, session));
    }
}
