/*
 * Static setters copy the injected query and update tasks into the default-access fields of a
 * RoundingSettingPresenter, overwriting any earlier value.
 */
package app.setting.presenter;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

/** Assigns the injected dependencies to a {@link RoundingSettingPresenter}. */
public final class RoundingSettingPresenterInjector {
    public static void setRoundingQueryInteractor(RoundingSettingPresenter c, LoadSettingTask arg) {
        c.roundingQueryInteractor = arg;
    }

    public static void setRoundingUpdateInteractor(
        RoundingSettingPresenter c,
        ShopSettingUpdateAndSync arg
    ) {
        c.roundingUpdateInteractor = arg;
    }
}
