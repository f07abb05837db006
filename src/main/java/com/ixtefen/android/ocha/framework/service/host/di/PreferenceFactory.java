/*
 * Supplies the SchedulerProvider binding, despite its name. get() resolves a SchedulerModule, and
 * ServiceModule.provideSchedulerProvider returns that module itself as the provider, so no new
 * object is made. A null module throws instead of being passed on. The component feeds it the
 * shared SchedulerModuleFactory instance and caches the result for the token store and the refresh
 * task.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.executor.SchedulerProvider;
import app.inject.SchedulerModule;

import javax.inject.Provider;

public final class PreferenceFactory implements Provider {
  private final ServiceModule serviceModule;

  private final Provider<SchedulerModule> schedulerModuleProvider;

  public PreferenceFactory(ServiceModule serviceModule,
      Provider<SchedulerModule> schedulerModuleProvider) {
    this.serviceModule = serviceModule;
    this.schedulerModuleProvider = schedulerModuleProvider;
  }

  @Override
  public SchedulerProvider get() {
    return provideInstance(serviceModule, schedulerModuleProvider.get());
  }

  public static PreferenceFactory create(ServiceModule serviceModule,
      Provider<SchedulerModule> schedulerModuleProvider) {
    return new PreferenceFactory(serviceModule, schedulerModuleProvider);
  }

  public static SchedulerProvider provideInstance(ServiceModule serviceModule,
      SchedulerModule schedulerModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideSchedulerProvider(schedulerModule));
  }
}
