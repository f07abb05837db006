package printing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.zenrorix.usecase.ShopDetailLoader;
import javax.inject.Provider;

/**
 * Builds a PricingStream from executors and a shop detail loader.
 */
public final class PricingStreamFactory implements Provider {
    public static PricingStream create(BackgroundExecutor executor, SchedulerProvider schedulerProvider, ShopDetailLoader addressRepository) {
        return new PricingStream(executor, schedulerProvider, addressRepository);
    }
}
