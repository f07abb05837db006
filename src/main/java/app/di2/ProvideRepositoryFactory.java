/*
 * Provider exposing the BatchExecutor as a BackgroundExecutor: get fetches an executor from
 * batchExecutorProvider and passes it through AppModule.bindRepository, which returns it
 * unchanged, and Preconditions.checkNotNullFromProvides throws on null.
 */
package app.di2;

import app.executor.BackgroundExecutor;
import app.executor2.BatchExecutor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRepositoryFactory implements Provider<BackgroundExecutor> {
    private final AppModule module;
    private final Provider<BatchExecutor> batchExecutorProvider;

    public ProvideRepositoryFactory(AppModule module, Provider<BatchExecutor> batchExecutorProvider) {
        this.module = module;
        this.batchExecutorProvider = batchExecutorProvider;
    }

    @Override
    public BackgroundExecutor get(){
        // The inner provider is asked again on every get; no result is cached here.
        return provideRepository(this.module, batchExecutorProvider.get());
    }

    public static ProvideRepositoryFactory create(AppModule module, Provider<BatchExecutor> batchExecutorProvider){
        return new ProvideRepositoryFactory(module, batchExecutorProvider);
    }

    /**
     * Usable without a factory instance; the module only returns its argument, so a null
     * batchExecutor fails here.
     */
    public static BackgroundExecutor provideRepository(AppModule instance, BatchExecutor batchExecutor){
        return Preconditions.checkNotNullFromProvides(instance.bindRepository(batchExecutor));
    }
}
