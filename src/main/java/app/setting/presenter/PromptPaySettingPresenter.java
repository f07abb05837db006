/*
 * Presenter for a PromptPay settings screen. It reloads the shop settings to show their PromptPay
 * part, and it saves a whole CompactSetting with a full save. The setting field keeps the last
 * PromptPay setting seen: it is replaced by a successful load and by a completed save, and shown
 * again when a save fails. Both actions use the view's in-progress flag as a guard.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import address.selection.PromptPaySetting;
import androidx.annotation.NonNull;
import app.log5.Logger3;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.VatSettingView;
import javax.inject.Inject;
import app.common.Logger2;
import rx.Subscriber;

public class PromptPaySettingPresenter extends BasePresenter<VatSettingView> {

    private static final String TAG = "PromptPaySettingPresenter";

    public PromptPaySettingPresenter(@NonNull VatSettingView view) {
        super(view);
    }

    @Inject
    LoadSettingTask settingUseCase;

    @Inject
    ShopSettingUpdateAndSync updateSettingUseCase;

    /**
     * Starts as an empty PromptPaySetting, and getSetting returns this field as it is.
     */
    public PromptPaySetting setting = new PromptPaySetting();

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        settingUseCase.unsubscribe();
        updateSettingUseCase.unsubscribe();
    }

    public void loadSetting() {
        Logger3.log(TAG, "getSetting");
        if (view.isInProgress()) {
            return;
        }

        view.setInProgress(true);
        // A reload is forced on every call, so the screen does not depend on settings loaded
        // earlier.
        settingUseCase.setForceReload(true);
        // Only onNext and onError are overridden here, and onCompleted comes from
        // ProgressSubscriber2. A null result keeps the current setting and still clears the
        // in-progress flag.
        settingUseCase.execute(new ProgressSubscriber2<CompactSetting>() {
            @Override
            public void onNext(CompactSetting compactSetting) {
                Logger3.log(TAG, "onNext");
                if (compactSetting != null) {
                    setting = compactSetting.getPromptPaySetting();
                    view.showPromptPay(compactSetting.getPromptPaySetting());
                }
                view.setInProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                Logger3.e(TAG, "onError");
                view.setInProgress(false);
                Logger2.e(e);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }
        });
    }

    /**
     * The in-progress flag is cleared in onNext or onError. The saved PromptPay setting is stored
     * and shown only in onCompleted, once the save has finished. If compactSetting is null,
     * onCompleted skips that step. When a save fails and setting is null, an empty
     * PromptPaySetting is shown.
     */
    public void updateSetting(final CompactSetting compactSetting) {
        Logger3.log(TAG, "updateSetting");
        if (view.isInProgress()) {
            return;
        }

        view.setInProgress(true);
        updateSettingUseCase.setSettingsAndFullSave(compactSetting, true);
        updateSettingUseCase.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Logger3.log(TAG, "onCompleted");
                if (compactSetting != null) {
                    setting = compactSetting.getPromptPaySetting();
                    view.showSavedPromptPay(setting);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger3.e(TAG, "onError");
                Logger2.e(e);
                view.setInProgress(false);
                // restore the last known setting on failure
                if (setting != null){
                    view.showPromptPay(setting);
                }else {
                    view.showPromptPay(new PromptPaySetting());
                }


                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(Boolean result) {
                Logger3.log(TAG, "onNext");
                view.setInProgress(false);
            }
        });
    }

    public PromptPaySetting getSetting() {
        return setting;
    }

}
