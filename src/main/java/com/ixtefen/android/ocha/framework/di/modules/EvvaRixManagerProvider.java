package com.ixtefen.android.ocha.framework.di.modules;

import app.report2.ReportSummaryApi;
import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;
import javax.inject.Provider;

/**
 * Factory that builds a ReportSummaryApi through DataModule, whereas EvvaRixHelperProvider
 * builds the same type through ServicesModule.
 */
public final class EvvaRixManagerProvider implements Provider {
  private final DataModule module;

  private final Provider<EvvaRixService> serviceProvider;

  public EvvaRixManagerProvider(DataModule module,
      Provider<EvvaRixService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static EvvaRixManagerProvider create(DataModule module,
      Provider<EvvaRixService> serviceProvider) {
    return new EvvaRixManagerProvider(module, serviceProvider);
  }

  /**
   * The public name says manager, but the module method it calls is
   * provideEvvaRixRepository. The result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ReportSummaryApi provideEvvaRixManager(DataModule instance,
      EvvaRixService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEvvaRixRepository(service));
  }

  @Override
  public ReportSummaryApi get() {
    // The service provider is asked anew on every call.
    return provideEvvaRixManager(module, serviceProvider.get());
  }
}
