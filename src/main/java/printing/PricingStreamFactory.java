/*
 * Provider that creates a new PricingStream on each get from an executor, scheduler and
 * ShopDetailLoader taken from their providers at that moment; create does the same with ready
 * instances.
 */
package printing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.zenrorix.usecase.ShopDetailLoader;
import javax.inject.Provider;

public final class PricingStreamFactory implements Provider {
    private final Provider<BackgroundExecutor> executorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    /**
     * Supplies the ShopDetailLoader that the stream reads shop detail through.
     */
    private final Provider<ShopDetailLoader> addressRepositoryProvider;

    public PricingStreamFactory(Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<ShopDetailLoader> addressRepositoryProvider) {
        this.executorProvider = executorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.addressRepositoryProvider = addressRepositoryProvider;
    }

    public static PricingStream create(BackgroundExecutor executor, SchedulerProvider schedulerProvider, ShopDetailLoader addressRepository) {
        return new PricingStream(executor, schedulerProvider, addressRepository);
    }

    @Override
    public PricingStream get() {
        // Every call asks the providers again, so streams share a loader only if that provider
        // returns the same one.
        return create(executorProvider.get(), schedulerProviderProvider.get(), addressRepositoryProvider.get());
    }
}
