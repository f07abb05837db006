/*
 * Provider exposing the UiOptExecutor as a NetworkExecutor: get fetches an executor from
 * uiOptExecutorProvider and passes it through AppModule.bindMapper, which returns it unchanged,
 * then Preconditions.checkNotNullFromProvides throws if it is null.
 */
package app.di2;

import app.executor.NetworkExecutor;
import app.executor2.UiOptExecutor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideMapperFactory implements Provider<NetworkExecutor> {
    private final AppModule module;
    private final Provider<UiOptExecutor> uiOptExecutorProvider;

    public ProvideMapperFactory(AppModule module, Provider<UiOptExecutor> uiOptExecutorProvider) {
        this.module = module;
        this.uiOptExecutorProvider = uiOptExecutorProvider;
    }

    @Override
    public NetworkExecutor get(){
        // Whether each get yields a new executor depends entirely on uiOptExecutorProvider.
        return provideMapper(this.module, uiOptExecutorProvider.get());
    }

    public static ProvideMapperFactory create(AppModule module, Provider<UiOptExecutor> uiOptExecutorProvider){
        return new ProvideMapperFactory(module, uiOptExecutorProvider);
    }

    public static NetworkExecutor provideMapper(AppModule instance, UiOptExecutor uiOptExecutor){
        return Preconditions.checkNotNullFromProvides(instance.bindMapper(uiOptExecutor));
    }
}
