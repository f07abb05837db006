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

  private final Provider<ReportSummaryApi> reportSummaryApiProvider;

  public EvvaRixWrapperProvider(DataModule module,
      Provider<ReportSummaryApi> reportSummaryApiProvider) {
    this.module = module;
    this.reportSummaryApiProvider = reportSummaryApiProvider;
  }

  public static EvvaRixWrapperProvider create(DataModule module,
      Provider<ReportSummaryApi> reportSummaryApiProvider) {
    return new EvvaRixWrapperProvider(module, reportSummaryApiProvider);
  }

  /**
   * The result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ReportApi provideEvvaRixWrapper(DataModule instance,
      ReportSummaryApi reportSummaryApi) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEvvaRixUseCase(reportSummaryApi));
  }

  @Override
  public ReportApi get() {
    // Each call asks the reportSummaryApi provider for a ReportSummaryApi before wrapping it.
    return provideEvvaRixWrapper(module, reportSummaryApiProvider.get());
  }
}
