/*
 * Supplies StagingMenuData from ServicesModule's provideStagingMenuData. That method takes no
 * arguments, so this factory holds only the module, and get just forwards to provideCoreComponent.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.grid.model.StagingMenuData;
import javax.inject.Provider;

public final class CoreComponentProvider implements Provider {
  private final ServicesModule module;

  public CoreComponentProvider(ServicesModule module) {
    this.module = module;
  }

  public static CoreComponentProvider create(ServicesModule module) {
    return new CoreComponentProvider(module);
  }

  /**
   * The StagingMenuData from the module passes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static StagingMenuData provideCoreComponent(ServicesModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStagingMenuData());
  }

  @Override
  public StagingMenuData get() {
    // Each call runs the module method again, because this factory keeps no instance.
    return provideCoreComponent(module);
  }
}
