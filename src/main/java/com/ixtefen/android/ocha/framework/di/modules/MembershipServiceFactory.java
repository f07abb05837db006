/*
 * Supplies a MembershipService by handing a Retrofit to ServicesModule.createMembershipService,
 * producing the type that MembershipRepositoryFactory takes as input. get() resolves the Retrofit
 * and delegates to the static provideMembershipService.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.membership.MembershipService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MembershipServiceFactory implements Provider {
  private final ServicesModule module;

  /**
   * Asked on every get(), never at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public MembershipServiceFactory(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembershipServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    // Forwards only; no argument is checked here.
    return new MembershipServiceFactory(module, retrofitProvider);
  }

  public static MembershipService provideMembershipService(ServicesModule module,
      Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null service stops here instead of failing
    // later at first use.
    return Preconditions.checkNotNullFromProvides(module.createMembershipService(retrofit));
  }

  @Override
  public MembershipService get() {
    // No caching: each call resolves retrofitProvider and reaches the module again.
    return provideMembershipService(module, retrofitProvider.get());
  }
}
