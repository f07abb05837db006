package app.di2;

import app.executor.NetworkExecutor;
import app.executor2.UiOptExecutor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider exposing the UiOptExecutor as a NetworkExecutor through AppModule.bindMapper.
 */
public final class ProvideMapperFactory implements Provider<NetworkExecutor> {
    private final AppModule module;
    private final Provider<UiOptExecutor> mapperSourceProvider;

    public ProvideMapperFactory(AppModule module, Provider<UiOptExecutor> mapperSourceProvider) {
        this.module = module;
        this.mapperSourceProvider = mapperSourceProvider;
    }

    @Override
    public NetworkExecutor get(){
        // The source provider is resolved on every get().
        return provideMapper(this.module, mapperSourceProvider.get());
    }

    public static ProvideMapperFactory create(AppModule module, Provider<UiOptExecutor> mapperSourceProvider){
        return new ProvideMapperFactory(module, mapperSourceProvider);
    }

    /**
     * Static form used when the caller already holds the executor.
     */
    public static NetworkExecutor provideMapper(AppModule instance, UiOptExecutor nonThreadingExecutor){
        return Preconditions.checkNotNullFromProvides(instance.bindMapper(nonThreadingExecutor));
    }
}
