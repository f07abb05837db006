/*
 * Supplies a CartApi built from a SignUpService. get takes the service from its provider and
 * passes it through provideSignUpHelper to ServiceModule's provideSignUpAdapter.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cart.api.CartApi;
import com.ixtefen.android.ocha.framework.service.signup.SignUpService;
import javax.inject.Provider;

public final class SignUpHelperProvider implements Provider {
  private final ServiceModule module;

  private final Provider<SignUpService> serviceProvider;

  public SignUpHelperProvider(ServiceModule module,
      Provider<SignUpService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static SignUpHelperProvider create(ServiceModule module,
      Provider<SignUpService> serviceProvider) {
    return new SignUpHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static CartApi provideSignUpHelper(ServiceModule instance, SignUpService service) {
    // A null adapter from the module makes this throw a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSignUpAdapter(service));
  }

  @Override
  public CartApi get() {
    // Each call fetches the service and repeats the module call, and nothing is cached.
    return provideSignUpHelper(module, serviceProvider.get());
  }
}
