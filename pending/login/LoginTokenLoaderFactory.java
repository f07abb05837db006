package login;

import app.cart.api.CartApi;
import javax.inject.Provider;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;

/**
 * Static factory for LoginTokenLoader with the same argument order as its constructor.
 */
public final class LoginTokenLoaderFactory implements Provider {
  public static LoginTokenLoader create(
      CartApi _service,
      LoginPrepareRequest _requester,
      LoginRequest _verifyCodeApi,
      LoginTokenDataStore _loginStateStore,
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider) {
    // Keep this argument order in step with the constructor, because the adjacent parameters are
    // different types and a swap will not compile.
    return new LoginTokenLoader(
        _service, _requester, _verifyCodeApi, _loginStateStore, backgroundExecutor, schedulerProvider);
  }
}
