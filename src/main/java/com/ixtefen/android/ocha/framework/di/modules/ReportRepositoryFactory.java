/*
 * Supplies a ReportApi built by ServicesModule.provideEvvaRixReportApi from a ReportSummaryApi;
 * get() resolves the ReportSummaryApi from its provider and hands it to the static
 * provideReportRepository. Each get() repeats the lookup and module call, as nothing is stored.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.report2.ReportApi;
import app.report2.ReportSummaryApi;

public final class ReportRepositoryFactory implements Provider {
   private final ServicesModule module;

   private final Provider<ReportSummaryApi> reportSourceProvider;

   public ReportRepositoryFactory(ServicesModule module, Provider<ReportSummaryApi> reportSourceProvider) {
      this.module = module;
      this.reportSourceProvider = reportSourceProvider;
   }

   public static ReportRepositoryFactory create(ServicesModule module, Provider<ReportSummaryApi> reportSourceProvider) {
      return new ReportRepositoryFactory(module, reportSourceProvider);
   }

   /**
    * Static construction path, returning the module result through Preconditions.checkNotNullFromProvides.
    */
   public static ReportApi provideReportRepository(ServicesModule module, ReportSummaryApi reportSummaryApi) {
      // The module method's name differs from this method's, but it is the one invoked; a null
      // result makes checkNotNullFromProvides throw NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.provideEvvaRixReportApi(reportSummaryApi));
   }

   @Override
   public ReportApi get() {
      return provideReportRepository(this.module, this.reportSourceProvider.get());
   }
}
