/*
 * A static setter that assigns the single settings task field of an OnlineQrMenuPresenter, with no
 * checks.
 */
package app.setting.presenter;

import app.zenrorix.usecase.LoadSettingTask;

public final class OnlineQrMenuPresenterInjector {

    public static void setSettingInteractor(final OnlineQrMenuPresenter target, LoadSettingTask settingInteractor) {
        target.settingInteractor = settingInteractor;
    }
}
