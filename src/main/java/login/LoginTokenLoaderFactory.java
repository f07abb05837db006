/*
 * Dependency-injection provider for LoginTokenLoader that holds one Provider per constructor
 * argument. Each get pulls a value from every provider and builds a new loader from them. The
 * static create builds a loader from ready dependencies, and because it sits in the same package
 * it can reach the loader's protected constructor.
 */
package login;

import app.cart.api.CartApi;
import javax.inject.Provider;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;

public final class LoginTokenLoaderFactory implements Provider {
  private final Provider<CartApi> _serviceProvider;

  private final Provider<LoginPrepareRequest> _requesterProvider;

  private final Provider<LoginRequest> _verifyCodeApiProvider;

  private final Provider<LoginTokenDataStore> _loginStateStoreProvider;

  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public LoginTokenLoaderFactory(Provider<CartApi> _serviceProvider, Provider<LoginPrepareRequest> _requesterProvider, Provider<LoginRequest> _verifyCodeApiProvider, Provider<LoginTokenDataStore> _loginStateStoreProvider, Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this._serviceProvider = _serviceProvider;
    this._requesterProvider = _requesterProvider;
    this._verifyCodeApiProvider = _verifyCodeApiProvider;
    this._loginStateStoreProvider = _loginStateStoreProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static LoginTokenLoader create(
      CartApi _service,
      LoginPrepareRequest _requester,
      LoginRequest _verifyCodeApi,
      LoginTokenDataStore _loginStateStore,
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider) {
    return new LoginTokenLoader(
        _service, _requester, _verifyCodeApi, _loginStateStore, backgroundExecutor, schedulerProvider);
  }

  @Override
  public LoginTokenLoader get() {
    // A new loader on every call, so credentials set on one instance never carry over to the next.
    return create(_serviceProvider.get(), _requesterProvider.get(), _verifyCodeApiProvider.get(), _loginStateStoreProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
  }
}
