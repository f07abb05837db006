/*
 * Loads the shop's cash drawer settings and applies changes to them, keeping the latest values in
 * its own fields and pushing them to the CashDrawerView. Each operation shows the loading spinner,
 * runs one injected task with an rx Subscriber, hides the spinner, then calls updateTabs or
 * updateDrawerFeatures. On failure the view is re-sent the cached values, so its controls fall
 * back. The view also reads the cached flags through the getters when it builds a tab.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer;

import app.report.AppLog;
import app.report.FoodySettingsUtils;
import app.report.SessionState;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.common.NetworkUtils2;
import rx.Subscriber;
import address.selection.CompactSetting;
import app.zenrorix.usecase.CashDrawerTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.NetworkCheckedTask;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

public class CashDrawerPresenter extends BasePresenter<CashDrawerView> {

    /**
     * The three tasks are package-visible so CashDrawerPresenterInjector can set them, and each
     * must be set before a method that runs it is called.
     */
    CashDrawerTask cashDrawerTask;

    LoadSettingTask loadSettingTask;

    NetworkCheckedTask networkCheckedTask;

    /**
     * Cached results of the last load or successful change; they start as false and 0 until
     * loadSettings delivers.
     */
    private boolean cashManagementEnabled;
    private boolean foodyActive;
    private boolean cashDeliveryEnabled;

    private long deliveryDeviceId = 0L;

    public CashDrawerPresenter(CashDrawerView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        loadSettingTask.unsubscribe();
        cashDrawerTask.unsubscribe();
        networkCheckedTask.unsubscribe();
    }

    public void switchCashDrawerManagement(final boolean enabled) {
        // When offline, the view is reset to the cached value instead of the requested one.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            view.updateTabs(cashManagementEnabled);
            return;
        }
        view.setLoading(true);
        cashDrawerTask.setDrawerEnabled(enabled);
        cashDrawerTask.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                Logger2.error(e);
                view.updateTabs(cashManagementEnabled);
                AppLog.info("CashDrawer switch cash drawer management feature failed, reset by default value: " + cashManagementEnabled);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                view.setLoading(false);
                cashManagementEnabled = enabled;
                view.updateTabs(enabled);
                AppLog.info("CashDrawer gonna to switch cash drawer management feature with enable: " + enabled);
            }
        });
    }

    public void loadSettings() {
        view.setLoading(true);
        loadSettingTask.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                Logger2.error(e);
            }

            @Override
            public void onNext(CompactSetting setting) {
                view.setLoading(false);
                // A null setting turns every feature off and clears the device id to 0.
                if (setting == null) {
                    cashManagementEnabled = false;
                    view.updateTabs(cashManagementEnabled);
                    cashDeliveryEnabled = false;
                    foodyActive = false;
                    deliveryDeviceId = 0L;
                    view.updateDrawerFeatures(foodyActive, cashDeliveryEnabled);
                    return;
                }
                cashManagementEnabled = setting.isCashDrawerEnabled();
                // updateTabs runs before foodyActive and cashDeliveryEnabled are refreshed, so a
                // tab built inside it reads the older values, for example submit disabled on the
                // first load. The updateDrawerFeatures call at the end then pushes the fresh
                // values into that view.
                view.updateTabs(cashManagementEnabled);
                foodyActive = FoodySettingsUtils.isFoodyActive(setting);
                cashDeliveryEnabled = setting.isDeliveryOrderToCashDrawer();
                // An id that cannot be parsed is logged, and the previous deliveryDeviceId is
                // kept.
                try {
                    deliveryDeviceId = Long.valueOf(setting.getShopSettingValue(ShopSettingField.SETTING_RECEIVE_DELIVERY_ORDER_TO_CASH_DRAWER_DEVICE_ID));
                } catch (NumberFormatException e) {
                    Logger2.error(e);
                }
                view.updateDrawerFeatures(foodyActive, cashDeliveryEnabled);
            }
        });
    }

    public void setDeliveryOrderEnabled(final boolean enable) {
        // A request equal to the cached state does nothing, so no task starts.
        if (cashDeliveryEnabled == enable) {
            return; //ignore
        }
        view.setLoading(true);
        // The id sent is SessionState.getCompanyId() when enabling and 0 when disabling.
        long deviceId = 0;
        if (enable) {
            deviceId = SessionState.getCompanyId();
        }
        networkCheckedTask.setSettingId(deviceId);
        networkCheckedTask.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setLoading(false);
                if (e instanceof NetworkException) {
                    DialogHelper2.showMessageDialog(view.getContext(), ErrorMessages.getErrorMessage(e));
                } else {
                    DialogHelper2.showOkDialog(view.getContext(), R.string.oc_label_something_went_wrong);
                }
                // After any error the unchanged cached state is re-sent, so the view's switch
                // matches it again.
                refreshDrawerFeatures();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // When the task emits false, the cached flag stays unchanged.
                view.setLoading(false);
                if (aBoolean) { //update data only if update setting successfully
                    cashDeliveryEnabled = enable;
                    view.updateDrawerFeatures(foodyActive, enable);
                }
            }
        });
    }

    public long getDeliveryDeviceId() {
        return deliveryDeviceId;
    }

    public boolean isCashDeliveryEnabled() {
        return cashDeliveryEnabled;
    }

    public boolean isCashManagementEnabled() {
        return cashManagementEnabled;
    }

    public boolean isFoodyActive() {
        return foodyActive;
    }

    /**
     * Re-sends the cached values without loading anything; used after errors and when the user
     * declines the confirm dialog.
     */
    public void refreshDrawerFeatures() {
        view.updateDrawerFeatures(foodyActive, cashDeliveryEnabled);
    }
}
