package com.ixtefen.android.ocha.framework.di.modules;

import app.report2.ReportApi;
import app.report2.ReportSummaryApi;
import javax.inject.Provider;

/**
 * Factory that builds a ReportApi by wrapping a ReportSummaryApi. DataModule's
 * provideEvvaRixUseCase does the wrapping.
 */
public final class EvvaRixWrapperProvider implements Provider {
  private final DataModule module;

  private final Provider<ReportSummaryApi> helperProvider;

  public EvvaRixWrapperProvider(DataModule module,
      Provider<ReportSummaryApi> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  public static EvvaRixWrapperProvider create(DataModule module,
      Provider<ReportSummaryApi> helperProvider) {
    return new EvvaRixWrapperProvider(module, helperProvider);
  }

  /**
   * The result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ReportApi provideEvvaRixWrapper(DataModule instance,
      ReportSummaryApi helper) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEvvaRixUseCase(helper));
  }

  @Override
  public ReportApi get() {
    // Each call asks the helper provider for a ReportSummaryApi before wrapping it.
    return provideEvvaRixWrapper(module, helperProvider.get());
  }
}
