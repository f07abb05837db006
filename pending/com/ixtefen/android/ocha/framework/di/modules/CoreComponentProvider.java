package com.ixtefen.android.ocha.framework.di.modules;

import menu.StagingMenuData;
import inject.Provider;

/**
 * Factory with no dependencies beyond the module; every get calls provideCoreComponent again.
 */
public final class CoreComponentProvider implements Provider {
  private final ComponentInitModule module;

  public CoreComponentProvider(ComponentInitModule module) {
    this.module = module;
  }

  public static CoreComponentProvider create(ComponentInitModule module) {
    return new CoreComponentProvider(module);
  }

  /**
   * The StagingMenuData from the module passes through b_2.e before it is returned.
   */
  public static StagingMenuData provideCoreComponent(ComponentInitModule instance) {
    return dagger.internal.b_2.e(instance.provideCoreComponent());
  }

  @Override
  public StagingMenuData get() {
    return provideCoreComponent(module);
  }
}
