package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.eventbinding.EventBus;

import app.executor.BackgroundExecutor;

import app.executor.SchedulerProvider;

import javax.inject.Provider;

import app.member.MemberRepository;

import app.membership.query.MembershipSyncTask;

/**
 * The names do not match the built type: this yields a MembershipSyncTask, and the "item", "tax",
 * "discount" and "settings" fields hold a MemberRepository, EventBus, BackgroundExecutor and
 * SchedulerProvider.
 */
public final class TransactionRepositoryFactory implements Provider {
  private final ServicesModule module;

  private final Provider<MemberRepository> itemSourceProvider;

  private final Provider<EventBus> taxProvider;

  private final Provider<BackgroundExecutor> discountProvider;

  private final Provider<SchedulerProvider> settingsProvider;

  public TransactionRepositoryFactory(ServicesModule module,
      Provider<MemberRepository> itemSourceProvider, Provider<EventBus> taxProvider,
      Provider<BackgroundExecutor> discountProvider,
      Provider<SchedulerProvider> settingsProvider) {
    this.module = module;
    this.itemSourceProvider = itemSourceProvider;
    this.taxProvider = taxProvider;
    this.discountProvider = discountProvider;
    this.settingsProvider = settingsProvider;
  }

  public static TransactionRepositoryFactory create(ServicesModule module,
      Provider<MemberRepository> itemSourceProvider, Provider<EventBus> taxProvider,
      Provider<BackgroundExecutor> discountProvider,
      Provider<SchedulerProvider> settingsProvider) {
    return new TransactionRepositoryFactory(module, itemSourceProvider, taxProvider, discountProvider, settingsProvider);
  }

  public static MembershipSyncTask provideTransactionRepository(ServicesModule module,
      MemberRepository itemSource, EventBus tax, BackgroundExecutor discount,
      SchedulerProvider settings) {
    // Argument order must match provideMembershipSyncTask exactly, since two swapped providers of
    // different types would not compile but reordered parameters of one type would.
    return Preconditions.checkNotNullFromProvides(module.provideMembershipSyncTask(itemSource, tax, discount, settings));
  }

  @Override
  public MembershipSyncTask get() {
    // All four dependencies are resolved before the module call, left to right, on every get().
    return provideTransactionRepository(module, itemSourceProvider.get(), taxProvider.get(), discountProvider.get(), settingsProvider.get());
  }
}
