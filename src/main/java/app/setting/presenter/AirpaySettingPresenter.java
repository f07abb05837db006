/*
 * Loads the shop settings to drive the two Airpay toggles, and saves toggle changes, restoring the
 * toggles when a save fails. Both loadAirpaySettings and saveAirpaySettings guard on the view's
 * progress flag, set it before running their interactor and clear it in every callback path they
 * handle. The setting field shares the last loaded CompactSetting between the load callback,
 * isPrintCartIssueBillEnabled and the save error path. unsubscribe2 cancels both interactors'
 * subscriptions.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.SettingToggleView;
import rx.Subscriber;

public class AirpaySettingPresenter extends BasePresenter<SettingToggleView> {

    /**
     * Both interactors must be assigned before any load, save or unsubscribe2 call, since each is
     * dereferenced without a null check.
     */
    LoadSettingTask settingInteractor;
    ShopSettingUpdateAndSync settingSaver;

    /**
     * Last setting delivered by loadAirpaySettings; it stays null until the first non-null load
     * and is not updated by a successful save, so toggles restored after a failed save show the
     * last load, not the last save.
     */
    public CompactSetting setting = null;

    /**
     * Constructor
     */
    public AirpaySettingPresenter(SettingToggleView view) {
        super(view);
    }

    /**
     * Unsubscribes the subscriptions used in the interactors.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        settingInteractor.unsubscribe();
        settingSaver.unsubscribe();
    }


    public void loadAirpaySettings() {

        // The view's progress flag acts as a single-operation lock: a load or save started while
        // another runs is dropped silently, not queued.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        settingInteractor.execute(new ProgressSubscriber2<CompactSetting>() {
            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(CompactSetting compactSetting) {
                // A null result leaves the cached setting and the toggles unchanged but still
                // releases the progress flag.
                if (compactSetting != null) {
                    AirpaySettingPresenter.this.setting = compactSetting;
                    boolean airpayDynamicEnabled = compactSetting.isShopSettingEnabled(ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC);
                    boolean airpayBscEnabled = compactSetting.isShopSettingEnabled(ShopSettingField.SETTING_AIRPAY_BSC);

                    view.setToggleStates(airpayDynamicEnabled, airpayBscEnabled);
                }
                view.setInProgress(false);
            }

        });
    }

    /**
     * Reads the cached setting, so it answers false until a load has delivered one.
     */
    public boolean isPrintCartIssueBillEnabled() {
        if (setting == null) {
            return false;
        }
        return setting.isShopSettingEnabled(ShopSettingField.SETTING_PRINT_CART_ISSUE_BILL_ENABLED);
    }

    public void saveAirpaySettings(final CompactSetting settings) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        // Success only clears the progress flag; it does not touch the toggles or the cached
        // setting.
        settingSaver.setSettingsAndFullSave(settings, true);
        settingSaver.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                // restore the toggles to the last loaded state
                if (setting != null) {
                    boolean airpayDynamicEnabled = setting.isShopSettingEnabled(ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC);
                    boolean airpayBscEnabled = setting.isShopSettingEnabled(ShopSettingField.SETTING_AIRPAY_BSC);
                    view.setToggleStates(airpayDynamicEnabled, airpayBscEnabled);
                } else {
                    // With nothing loaded yet, both toggles fall back to off.
                    view.setToggleStates(false, false);
                }
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(Boolean aBoolean) {
                view.setInProgress(false);
            }
        });
    }
}
