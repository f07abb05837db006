/*
 * Static setters that put a LoadSettingTask into AirpaySettingPresenter's settingInteractor field
 * and a ShopSettingUpdateAndSync into its settingSaver field. Each argument is assigned directly,
 * with no checks.
 */
package app.setting.presenter;

import androidx.annotation.NonNull;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class ConfigPresenterInjector {

    public static void setSettingUseCase(@NonNull final AirpaySettingPresenter presenter, @NonNull final LoadSettingTask settingUseCase) {
        presenter.settingInteractor = settingUseCase;
    }

    public static void setUpdateSettingUseCase(@NonNull final AirpaySettingPresenter presenter, @NonNull final ShopSettingUpdateAndSync updateSettingUseCase) {
        presenter.settingSaver = updateSettingUseCase;
    }
}
