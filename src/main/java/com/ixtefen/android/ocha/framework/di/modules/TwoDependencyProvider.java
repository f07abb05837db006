package com.ixtefen.android.ocha.framework.di.modules;

import app.executor.BackgroundExecutor;
import app.modifier.ItemModifierManager;
import itemrepo.ItemRepository;
import javax.inject.Provider;

/**
 * Factory that builds an ItemModifierManager from an ItemRepository and a BackgroundExecutor,
 * passed to the module in that order.
 */
public final class TwoDependencyProvider implements Provider {
  private final ServicesModule module;

  private final Provider<ItemRepository> firstProvider;

  private final Provider<BackgroundExecutor> secondProvider;

  public TwoDependencyProvider(ServicesModule module,
      Provider<ItemRepository> firstProvider,
      Provider<BackgroundExecutor> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static TwoDependencyProvider create(ServicesModule module,
      Provider<ItemRepository> firstProvider,
      Provider<BackgroundExecutor> secondProvider) {
    return new TwoDependencyProvider(module, firstProvider, secondProvider);
  }

  /**
   * The argument order must follow the module's provideTwoDependency signature. Its result goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ItemModifierManager provideTwoDependency(ServicesModule instance,
      ItemRepository firstParam, BackgroundExecutor secondParam) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideItemModifierManager(firstParam, secondParam));
  }

  @Override
  public ItemModifierManager get() {
    // The repository provider is called before the executor provider, once each, on every call to
    // get.
    return provideTwoDependency(module, firstProvider.get(), secondProvider.get());
  }
}
