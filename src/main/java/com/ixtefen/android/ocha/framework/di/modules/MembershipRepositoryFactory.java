/*
 * Builds a MembershipRepository from a MembershipService via
 * ServicesModule.provideMembershipRepository. The service type is what MembershipServiceFactory
 * supplies, so the two can be chained. get() resolves the service and uses the static
 * provideMembershipRepository, which also serves callers holding a ready service.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.membership.MembershipService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.membership.MembershipRepository;

public final class MembershipRepositoryFactory implements Provider {
  private final ServicesModule module;

  /**
   * Only read in get().
   */
  private final Provider<MembershipService> membershipServiceProvider;

  public MembershipRepositoryFactory(ServicesModule module,
      Provider<MembershipService> membershipServiceProvider) {
    this.module = module;
    this.membershipServiceProvider = membershipServiceProvider;
  }

  public static MembershipRepositoryFactory create(ServicesModule module,
      Provider<MembershipService> membershipServiceProvider) {
    return new MembershipRepositoryFactory(module, membershipServiceProvider);
  }

  public static MembershipRepository provideMembershipRepository(ServicesModule module,
      MembershipService membershipService) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a module that returns null fails here rather
    // than handing null to callers.
    return Preconditions.checkNotNullFromProvides(module.provideMembershipRepository(membershipService));
  }

  @Override
  public MembershipRepository get() {
    // Each call asks membershipServiceProvider again and repeats the module call; nothing is
    // cached.
    return provideMembershipRepository(module, membershipServiceProvider.get());
  }
}
