/*
 * Supplies an ItemModifierManager built from an ItemRepository and a BackgroundExecutor. get pulls
 * one value from each provider and passes them through the static provideTwoDependency to
 * ServicesModule's provideItemModifierManager. No instance is stored, so each get repeats both
 * lookups and the module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.executor.BackgroundExecutor;
import app.modifier.ItemModifierManager;
import itemrepo.ItemRepository;
import javax.inject.Provider;

public final class TwoDependencyProvider implements Provider {
  private final ServicesModule module;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public TwoDependencyProvider(ServicesModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider) {
    this.module = module;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  public static TwoDependencyProvider create(ServicesModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider) {
    return new TwoDependencyProvider(module, itemRepositoryProvider, backgroundExecutorProvider);
  }

  /**
   * The argument order must follow the module's provideTwoDependency signature. Its result goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ItemModifierManager provideTwoDependency(ServicesModule instance,
      ItemRepository itemRepository, BackgroundExecutor backgroundExecutor) {
    // If provideItemModifierManager returns null, checkNotNullFromProvides throws a
    // NullPointerException rather than returning it.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideItemModifierManager(itemRepository, backgroundExecutor));
  }

  @Override
  public ItemModifierManager get() {
    // The repository is fetched before the executor, matching the parameter order of the module
    // method.
    return provideTwoDependency(module, itemRepositoryProvider.get(), backgroundExecutorProvider.get());
  }
}
