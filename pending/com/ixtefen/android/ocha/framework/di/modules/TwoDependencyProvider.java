package com.ixtefen.android.ocha.framework.di.modules;

import app.executor.BackgroundExecutor;
import app.modifier.ItemModifierManager;
import itemrepo.ItemRepository;
import inject.Provider;

/**
 * Factory that builds an ItemModifierManager from an ItemRepository and a BackgroundExecutor,
 * passed to the module in that order.
 */
public final class TwoDependencyProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<ItemRepository> firstProvider;

  private final Provider<BackgroundExecutor> secondProvider;

  public TwoDependencyProvider(ComponentInitModule module,
      Provider<ItemRepository> firstProvider,
      Provider<BackgroundExecutor> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static TwoDependencyProvider create(ComponentInitModule module,
      Provider<ItemRepository> firstProvider,
      Provider<BackgroundExecutor> secondProvider) {
    return new TwoDependencyProvider(module, firstProvider, secondProvider);
  }

  /**
   * The argument order must follow the module's provideTwoDependency signature. Its result goes
   * through b_2.e before it is returned.
   */
  public static ItemModifierManager provideTwoDependency(ComponentInitModule instance,
      ItemRepository firstParam, BackgroundExecutor secondParam) {
    return dagger.internal.b_2.e(instance.provideTwoDependency(firstParam, secondParam));
  }

  @Override
  public ItemModifierManager get() {
    // The repository provider is called before the executor provider, once each, on every call to
    // get.
    return provideTwoDependency(module, firstProvider.get(), secondProvider.get());
  }
}
