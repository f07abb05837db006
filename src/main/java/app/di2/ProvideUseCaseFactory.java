/*
 * Provider for FeatureFlagService: get pulls a PosRepository and an EventBus from their providers
 * and passes both with the module to provideUseCase, which calls AppModule.provideUseCase to build
 * a new HostServiceHandler and runs the result through Preconditions.checkNotNullFromProvides.
 */
package app.di2;

import app.eventbinding.EventBus;
import app.pos.FeatureFlagService;
import app.pos.PosRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUseCaseFactory implements Provider<FeatureFlagService> {
    private final AppModule module;
    private final Provider<PosRepository> posRepositoryProvider;
    /**
     * Called again on every get, so each new handler receives whatever bus this provider returns
     * at that moment.
     */
    private final Provider<EventBus> eventBusProvider;

    public ProvideUseCaseFactory(AppModule module, Provider<PosRepository> posRepositoryProvider, Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.posRepositoryProvider = posRepositoryProvider;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public FeatureFlagService get(){
        // Java evaluates arguments left to right, so the repository provider is asked before the
        // event bus provider.
        return provideUseCase(this.module, posRepositoryProvider.get(), eventBusProvider.get());
    }

    public static ProvideUseCaseFactory create(AppModule module, Provider<PosRepository> posRepositoryProvider, Provider<EventBus> eventBusProvider){
        return new ProvideUseCaseFactory(module, posRepositoryProvider, eventBusProvider);
    }

    public static FeatureFlagService provideUseCase(AppModule instance, PosRepository posRepository, EventBus eventBus){
        return Preconditions.checkNotNullFromProvides(instance.provideUseCase(posRepository, eventBus));
    }
}
