package app.di2;

import app.executor.UiExecutor;
import app.executor2.IoNetworkExecutor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider exposing the IoNetworkExecutor as a UiExecutor through AppModule.bindView.
 */
public final class ProvideViewFactory implements Provider<UiExecutor> {
    private final AppModule module;
    private final Provider<IoNetworkExecutor> viewProvider;

    public ProvideViewFactory(AppModule module, Provider<IoNetworkExecutor> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public UiExecutor get(){
        // The source provider is resolved on every get(); sharing depends on its scoping.
        return provideView(this.module, viewProvider.get());
    }

    public static ProvideViewFactory create(AppModule module, Provider<IoNetworkExecutor> viewProvider){
        return new ProvideViewFactory(module, viewProvider);
    }

    /**
     * Static form used when the caller already holds the executor.
     */
    public static UiExecutor provideView(AppModule instance, IoNetworkExecutor mainThreadExecutor){
        return Preconditions.checkNotNullFromProvides(instance.bindView(mainThreadExecutor));
    }
}
