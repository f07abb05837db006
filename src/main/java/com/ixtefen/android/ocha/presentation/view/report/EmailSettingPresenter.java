/*
 * Loads the shop's email and daily-report settings and saves changes to them through two injected
 * use cases, reporting progress and results to a ReportSettingView. Each operation checks the
 * view's in-progress flag and returns early when it is set. It then sets the flag and clears it
 * again in onError or onNext, so one view runs at most one load or save at a time. Both use-case
 * fields must be set through EmailSettingPresenterInjector before any method is called.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import address.selection.CompactSetting;
import address.selection.EmailSetting;
import address.selection.ShopSetting;
import app.common.NetworkUtils2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;
import app.common.Logger2;
import rx.Subscriber;
import app.language.AppContextProvider;
import java.util.Collections;
import java.util.List;

/**
 * Handle business logic
 */
public class EmailSettingPresenter extends BasePresenter<ReportSettingView> {

    /**
     * Reads the settings; filled by EmailSettingPresenterInjector, not by the constructor.
     */
    LoadSettingTask emailSettingRepo;
    /**
     * Saves the settings; filled by injectShopSettingRepo.
     */
    ShopSettingUpdateAndSync shopSettingRepo;

    public EmailSettingPresenter(ReportSettingView view) {
        super(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called by ReportSettingView2 when it detaches from the window.
        emailSettingRepo.unsubscribe();
        shopSettingRepo.unsubscribe();
    }

    public void loadEmailSetting() {
        // A second tap while a request runs is dropped, not queued.
        if (view.isInProgress()) {
            return;
        }


        view.setInProgress(true);
        emailSettingRepo.setForceReload(true);
        emailSettingRepo.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                // The flag must also be cleared on failure, or every later call would stop at the
                // guard above.
                view.setInProgress(false);
                DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_load_email_setting_failed));
            }

            @Override
            public void onNext(CompactSetting setting) {


                // A null setting, or one without an email part, counts as a failed load and shows
                // the same toast as onError.
                if (setting != null && setting.emailSetting != null) {
                    view.setSettleTimeDisplay(setting);
                } else {
                    DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_load_email_setting_failed));
                }


                // Cleared in both branches, so a missing email setting does not leave the view
                // locked.
                view.setInProgress(false);
            }


        });


    }


    public void updateSettleTime(String settleTime, final List<ShopSetting> settings) {
        // The network check comes before the in-progress guard, so an offline tap shows the toast
        // even while another request runs.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }

        if (view.isInProgress()) {
            return;
        }


        view.setInProgress(true);


        final CompactSetting setting = new CompactSetting();

        // The saved setting holds one ShopSetting: the send time exactly as passed in, for example
        // "08:30" from the time picker.
        setting.shopSettings = Collections.singletonList(new ShopSetting(ShopSettingField.DAILY_REPORT_SEND_TIME, settleTime));
        // The setting is handed over before execute, so the use case holds it when it runs.
        shopSettingRepo.setSettingsAndFullSave(setting, true);

        shopSettingRepo.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_update_email_failed);
            }

            @Override
            public void onNext(Boolean succed) {
                view.setInProgress(false);
                // The view forwards this same object to its settle-time listener, and only after a
                // successful save.
                view.setSettleTime(setting);


            }


        });


    }


    /**
     * Saves the whole EmailSetting, including each entry's purpose mask; callers change the masks
     * in place before calling.
     */
    public void updatePurposeMask(EmailSetting emailSetting) {

        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }
        if (view.isInProgress()) {
            return;
        }


        view.setInProgress(true);


        final CompactSetting setting = new CompactSetting();
        setting.emailSetting = emailSetting;
        shopSettingRepo.setSettingsAndFullSave(setting, true);

        shopSettingRepo.execute(new Subscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_update_email_failed);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Boolean succed) {
                // Success only clears the flag; the caller has already changed the masks it asked
                // to save.
                view.setInProgress(false);


            }

        });


    }
}
