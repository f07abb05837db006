/*
 * Loads and saves the shop's rounding settings. loadRoundingSetting shows the stored settings when
 * the query returns any. saveRoundingSetting packs the rounding type and interval into one
 * settings object and hands it to the update-and-sync task. It then enables or disables the save
 * control from the outcome.
 */
package app.setting.presenter;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.ShopSettingsView;
import com.ochapos.th.R;
import app.common.Logger2;
import app.mvp.BasePresenter;
import rx.Subscriber;
import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

import java.util.ArrayList;

public class RoundingSettingPresenter extends BasePresenter<ShopSettingsView> {

    LoadSettingTask roundingQueryInteractor;
    ShopSettingUpdateAndSync roundingUpdateInteractor;

    public RoundingSettingPresenter(ShopSettingsView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        roundingQueryInteractor.unsubscribe();
        roundingUpdateInteractor.unsubscribe();
    }

    public void loadRoundingSetting() {
        // A load is refused while the view is busy, so two queries never run together from here.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        roundingQueryInteractor.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
            }

            @Override
            public void onNext(CompactSetting setting) {
                view.setInProgress(false);
                if (setting != null) {
                    view.showShopSettings(setting);
                }
            }
        });
    }

    public void saveRoundingSetting(String type, String interval) {
        // Unlike loadRoundingSetting, saving has no busy guard; the flag is set unconditionally.
        view.setInProgress(true);
        // Example: saveRoundingSetting(t, i) builds a list of exactly two entries, ROUNDING_TYPE
        // with t first, then ROUNDING_INTERVAL with i, with both strings stored as given.
        CompactSetting setting = new CompactSetting();
        setting.shopSettings = new ArrayList<>();
        ShopSetting shopSetting = new ShopSetting(ShopSettingField.ROUNDING_TYPE, type);
        setting.shopSettings.add(shopSetting);
        shopSetting = new ShopSetting(ShopSettingField.ROUNDING_INTERVAL, interval);
        setting.shopSettings.add(shopSetting);

        // The boolean is passed as true on every call from here.
        roundingUpdateInteractor.setSettingsAndFullSave(setting, true);
        roundingUpdateInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
                // A failure disables saving and shows the network error dialog with the view's
                // context.
                view.setSaveEnabled(false);
                DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            }

            @Override
            public void onNext(Boolean success) {
                view.setInProgress(false);
                view.setSaveEnabled(true);
            }
        });
    }
}
