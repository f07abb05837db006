/*
 * Wraps ServicesModule.provideMembershipSyncTask as a provider. The instance form resolves four
 * dependencies from providers on each get(). The static provideTransactionRepository takes them
 * already resolved, so both paths end in the same module call. Nothing is cached between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.eventbinding.EventBus;

import app.executor.BackgroundExecutor;

import app.executor.SchedulerProvider;

import javax.inject.Provider;

import app.member.MemberRepository;

import app.membership.query.MembershipSyncTask;

/**
 * The name does not match the built type: this yields a MembershipSyncTask, from a MemberRepository,
 * an EventBus, a BackgroundExecutor and a SchedulerProvider.
 */
public final class TransactionRepositoryFactory implements Provider {
  private final ServicesModule module;

  private final Provider<MemberRepository> memberRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  /**
   * Provider of a SchedulerProvider; resolved last in get().
   */
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public TransactionRepositoryFactory(ServicesModule module,
      Provider<MemberRepository> memberRepositoryProvider, Provider<EventBus> eventBusProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static TransactionRepositoryFactory create(ServicesModule module,
      Provider<MemberRepository> memberRepositoryProvider, Provider<EventBus> eventBusProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    // Forwards only; providers are neither checked nor called until get().
    return new TransactionRepositoryFactory(module, memberRepositoryProvider, eventBusProvider, backgroundExecutorProvider, schedulerProviderProvider);
  }

  public static MembershipSyncTask provideTransactionRepository(ServicesModule module,
      MemberRepository memberRepository, EventBus eventBus, BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null task. The argument order must match the module method's
    // parameters.
    return Preconditions.checkNotNullFromProvides(module.provideMembershipSyncTask(memberRepository, eventBus, backgroundExecutor, schedulerProvider));
  }

  @Override
  public MembershipSyncTask get() {
    // Arguments run left to right, member repository first; if any provider throws, the later ones
    // are not asked and the module is not called.
    return provideTransactionRepository(module, memberRepositoryProvider.get(), eventBusProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
  }
}
