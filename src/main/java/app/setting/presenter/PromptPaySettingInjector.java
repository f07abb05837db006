/*
 * Static setters that assign the settings loader and the settings saver to
 * PromptPaySettingPresenter's package-visible fields, one field per method, with no checks beyond
 * the annotations.
 */
package app.setting.presenter;

import androidx.annotation.NonNull;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class PromptPaySettingInjector {

    public static void setSettingUseCase(@NonNull final PromptPaySettingPresenter presenter, @NonNull final LoadSettingTask settingUseCase) {
        presenter.settingUseCase = settingUseCase;
    }

    public static void setUpdateSettingUseCase(@NonNull final PromptPaySettingPresenter presenter, @NonNull final ShopSettingUpdateAndSync updateSettingUseCase) {
        presenter.updateSettingUseCase = updateSettingUseCase;
    }
}
