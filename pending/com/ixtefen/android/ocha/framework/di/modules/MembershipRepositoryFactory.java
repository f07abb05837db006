package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.membership.MembershipService;

import dagger.internal.Preconditions;

import inject.Provider;

import app.membership.MembershipRepository;

/**
 * Provider for MembershipRepository, built by the module from a MembershipService.
 */
public final class MembershipRepositoryFactory implements Provider {
  private final ComponentInitModule module;

  private final Provider<MembershipService> membershipServiceProvider;

  public MembershipRepositoryFactory(ComponentInitModule module,
      Provider<MembershipService> membershipServiceProvider) {
    this.module = module;
    this.membershipServiceProvider = membershipServiceProvider;
  }

  public static MembershipRepositoryFactory create(ComponentInitModule module,
      Provider<MembershipService> membershipServiceProvider) {
    return new MembershipRepositoryFactory(module, membershipServiceProvider);
  }

  public static MembershipRepository provideMembershipRepository(ComponentInitModule module,
      MembershipService membershipService) {
    // Preconditions.e wraps the module result, so a module that returns null fails here rather
    // than handing null to callers.
    return Preconditions.e(module.provideMembershipRepository(membershipService));
  }

  @Override
  public MembershipRepository get() {
    // The service is fetched fresh from its provider each time get() runs; nothing is memoized.
    return provideMembershipRepository(module, membershipServiceProvider.get());
  }
}
