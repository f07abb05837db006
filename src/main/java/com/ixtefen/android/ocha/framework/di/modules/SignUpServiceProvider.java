/*
 * Supplies a SignUpService by passing a Retrofit from its provider through provideSignUpService to
 * ServiceModule's createSignUpService. SignUpHelperProvider takes this service type to build a
 * CartApi.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.signup.SignUpService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SignUpServiceProvider implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SignUpServiceProvider(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static SignUpServiceProvider create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SignUpServiceProvider(module, retrofitProvider);
  }

  /**
   * The result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static SignUpService provideSignUpService(ServiceModule instance, Retrofit retrofit) {
    // Throws a NullPointerException if createSignUpService returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createSignUpService(retrofit));
  }

  @Override
  public SignUpService get() {
    // Retrofit is looked up and the module is called on every get.
    return provideSignUpService(module, retrofitProvider.get());
  }
}
