/*
 * Provider exposing the IoNetworkExecutor as a UiExecutor: get fetches an executor from
 * ioNetworkExecutorProvider and passes it through AppModule.bindView, which returns it unchanged,
 * then Preconditions.checkNotNullFromProvides throws if it is null.
 */
package app.di2;

import app.executor.UiExecutor;
import app.executor2.IoNetworkExecutor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideViewFactory implements Provider<UiExecutor> {
    private final AppModule module;
    private final Provider<IoNetworkExecutor> ioNetworkExecutorProvider;

    public ProvideViewFactory(AppModule module, Provider<IoNetworkExecutor> ioNetworkExecutorProvider) {
        this.module = module;
        this.ioNetworkExecutorProvider = ioNetworkExecutorProvider;
    }

    @Override
    public UiExecutor get(){
        // Whether each get yields a new executor depends on ioNetworkExecutorProvider.
        return provideView(this.module, ioNetworkExecutorProvider.get());
    }

    public static ProvideViewFactory create(AppModule module, Provider<IoNetworkExecutor> ioNetworkExecutorProvider){
        return new ProvideViewFactory(module, ioNetworkExecutorProvider);
    }

    public static UiExecutor provideView(AppModule instance, IoNetworkExecutor ioNetworkExecutor){
        return Preconditions.checkNotNullFromProvides(instance.bindView(ioNetworkExecutor));
    }
}
