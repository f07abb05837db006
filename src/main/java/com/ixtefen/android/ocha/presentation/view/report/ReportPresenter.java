/*
 * Drives the report time-range screen in three ways. It loads the shop setting to show the daily
 * report window, runs the SMS report use case, and reads the enabled advertising types to set the
 * all-day selection. Each action executes one injected use case with an anonymous Subscriber,
 * whose onNext updates the view or shows a toast. ReportPresenterInjector fills the three use-case
 * fields, and it must do so before any method runs, because each method and onDestroy uses its
 * field directly.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import android.util.Pair;

import app.mvp.BasePresenter;
import app.zenrorix.usecase.SettingLoader;
import address.selection.CompactSetting;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.AdvertisingType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import app.report.AppLog;
import advertising.AdvertisingTypeUseCase;
import advertising.SmsReportUseCase;
import app.common.Logger2;
import rx.Subscriber;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Handle business logic
 */

public class ReportPresenter extends BasePresenter<ReportTimeRangeView> {
    SettingLoader reportSettingRepo;
    SmsReportUseCase smsReportUseCase;
    AdvertisingTypeUseCase advertisingTypeUseCase;

    /**
     * Pattern gives the full weekday name followed by day-month-year with dashes.
     */
    private SimpleDateFormat dateFormat;

    public ReportPresenter(ReportTimeRangeView view) {
        super(view);
        // The locale is read once, at construction, from OchaApp's language, so a later language
        // change does not affect this presenter's labels.
        dateFormat = new SimpleDateFormat("EEEE dd-MM-yyyy", new Locale(OchaApp.getInstance().getLanguage()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reportSettingRepo.unsubscribe();
        smsReportUseCase.unsubscribe();
        advertisingTypeUseCase.unsubscribe();
    }


    public void loadReport() {
        reportSettingRepo.setUseRefreshedSetting(false);
        reportSettingRepo.executeWithUnsubscribe(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppLog.error(e);
            }

            @Override
            public void onNext(CompactSetting setting) {

                if (setting != null) {
                    view.setSettleTimeValue(setting);
                }
                // The label's date comes from the device clock, while the range start comes from
                // the setting.
                long milis = Calendar.getInstance().getTimeInMillis();
                String todayDate = dateFormat.format(milis);
                long dailyReportDateMilis = DateTimeUtils.getDailyReportMillis(setting);

                Pair<Integer, Integer> dailyReportTime = DateTimeUtils.getDailyReportTime(setting);
                // The end is exactly one day after the start: 24 * 3600 * 1000 = 86,400,000 ms,
                // which still fits in an int before it is added to the long start.
                view.setTimeRange(dailyReportDateMilis, dailyReportDateMilis + 24 * 3600 * 1000, dailyReportTime.first, dailyReportTime.second, todayDate + " " + DateTimeUtils.getDailyReportTimeLabel(setting));

            }
        }, true);


    }


    public void sendSmsReport() {
        // reset runs before the setters, so it cannot clear the type and language set for this
        // send.
        smsReportUseCase.reset();
        smsReportUseCase.setAdvertisingType(AdvertisingType.ADVERTISING_TYPE_OCHA_MANAGER_APP);
        smsReportUseCase.setLanguage(OchaApp.getInstance().getLanguage());
        smsReportUseCase.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                // Only BaseRuntimeException produces a user-facing message; any other error is
                // only logged.
                if (e instanceof BaseRuntimeException) {
                    DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
                }


            }

            @Override
            public void onNext(Boolean result) {
                // A false result shows nothing.
                if (result) {
                    DialogHelper2.showToastById(R.string.oc_label_sms_sent_successfully);
                }

            }
        });
    }

    public void loadAdvertisingState() {
        advertisingTypeUseCase.execute(new Subscriber<List<Integer>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(List<Integer> advertisingTypes) {
                // Stays false unless the list holds the Ocha manager app type; a null or empty
                // list counts as not selected.
                boolean ocmSMSEnabled = false;
                if (advertisingTypes != null) {
                    for (Integer type : advertisingTypes) {
                        // The loop stops at the first match, so setAllDaySelected(true) is called
                        // at most once per result.
                        if (type == AdvertisingType.ADVERTISING_TYPE_OCHA_MANAGER_APP.id) {
                            view.setAllDaySelected(true);
                            ocmSMSEnabled = true;
                            break;


                        }
                    }
                }
                // Runs after the whole list is scanned, so the view gets exactly one
                // setAllDaySelected call per result.
                if (!ocmSMSEnabled) {

                    view.setAllDaySelected(false);
                }

            }
        });
    }


}
