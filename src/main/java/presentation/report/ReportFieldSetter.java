/*
 * Assigns a ShopReportTask straight into a ReportPresenter's mGetProcessedShopReportTask field.
 */
package presentation.report;

import app.report.task.ShopReportTask;

public final class ReportFieldSetter {

  public static void setCallback(ReportPresenter target, ShopReportTask cb) {
    target.mGetProcessedShopReportTask = cb;
  }
}
