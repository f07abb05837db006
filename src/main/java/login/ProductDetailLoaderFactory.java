/*
 * Provider that builds a new ProductDetailLoader from its CartApi, executor and scheduler
 * providers on each get. The static create does the same from ready values and can reach the
 * loader's protected constructor from within the package.
 */
package login;

import app.cart.api.CartApi;
import javax.inject.Provider;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

public final class ProductDetailLoaderFactory implements Provider {
  private final Provider<CartApi> _serviceProvider;

  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public ProductDetailLoaderFactory(Provider<CartApi> _serviceProvider, Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this._serviceProvider = _serviceProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static ProductDetailLoader create(
      CartApi _service,
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider) {
    return new ProductDetailLoader(_service, backgroundExecutor, schedulerProvider);
  }

  @Override
  public ProductDetailLoader get() {
    // Each returned loader starts with no mobile number until setMobileNumber is called.
    return create(_serviceProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
  }
}
