package com.ixtefen.android.ocha.framework.di.modules;

import app.report2.ReportSummaryApi;
import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;
import javax.inject.Provider;

/**
 * Factory that builds a ReportSummaryApi from the module's provideEvvaRixHelper method,
 * drawing the EvvaRixService from its own provider on every call.
 */
public final class EvvaRixHelperProvider implements Provider {
  private final ServicesModule module;

  private final Provider<EvvaRixService> serviceProvider;

  public EvvaRixHelperProvider(ServicesModule module,
      Provider<EvvaRixService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static EvvaRixHelperProvider create(ServicesModule module,
      Provider<EvvaRixService> serviceProvider) {
    return new EvvaRixHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned, so a null from the module is
   * not handed on unchecked.
   */
  public static ReportSummaryApi provideEvvaRixHelper(ServicesModule instance,
      EvvaRixService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEvvaRixSummaryApi(service));
  }

  @Override
  public ReportSummaryApi get() {
    // Asks the service provider anew on each call; any scoping or caching is the job of whoever
    // wraps this factory.
    return provideEvvaRixHelper(module, serviceProvider.get());
  }
}
