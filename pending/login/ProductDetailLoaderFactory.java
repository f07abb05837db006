package login;

import app.cart.api.CartApi;
import javax.inject.Provider;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

/**
 * Static factory that builds a ProductDetailLoader from its three dependencies.
 */
public final class ProductDetailLoaderFactory implements Provider {
  public static ProductDetailLoader create(
      CartApi _service,
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider) {
    // Goes through this factory because the loader constructor is protected.
    return new ProductDetailLoader(_service, backgroundExecutor, schedulerProvider);
  }
}
