/*
 * Fills ReportPresenter's three package-private use-case fields, one static method each. All three
 * must be called before the presenter runs, because its methods and onDestroy use these fields
 * without a null check.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import app.zenrorix.usecase.SettingLoader;
import advertising.AdvertisingTypeUseCase;
import advertising.SmsReportUseCase;

public final class ReportPresenterInjector {
    public static void injectAdvertisingTypeUseCase(final ReportPresenter presenter, final AdvertisingTypeUseCase usecase) {
        presenter.advertisingTypeUseCase = usecase;
    }

    public static void injectReportSettingRepo(final ReportPresenter presenter, final SettingLoader settingLoader) {
        presenter.reportSettingRepo = settingLoader;
    }

    public static void injectSmsReportUseCase(final ReportPresenter presenter, final SmsReportUseCase smsReportUseCase) {
        presenter.smsReportUseCase = smsReportUseCase;
    }
}
