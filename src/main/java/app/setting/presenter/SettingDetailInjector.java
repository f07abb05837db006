/*
 * Assigns an UploadAndPrintStatisticsTask to the statisticsTask field of a
 * PrintingReportPresenter; that field must be reachable from this package.
 */
package app.setting.presenter;

import app.zenrorix.usecase.UploadAndPrintStatisticsTask;

public final class SettingDetailInjector {

    public static void setInteractor(PrintingReportPresenter presenter, UploadAndPrintStatisticsTask interactor) {
        presenter.statisticsTask = interactor;
    }
}
