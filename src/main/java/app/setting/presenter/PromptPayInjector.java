/*
 * Static setters for the three package-private interactors of a PromptPayPresenter: QR generator,
 * setting loader and setting saver. Each must be set before unsubscribe2, which dereferences all
 * three.
 */
package app.setting.presenter;

import app.order.payment.QrCodeGenerateUseCase;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class PromptPayInjector {

    public static void setQrCodeInteractor(PromptPayPresenter presenter, QrCodeGenerateUseCase interactor) {
        presenter.qrCodeInteractor = interactor;
    }

    public static void setSettingInteractor(PromptPayPresenter presenter, LoadSettingTask interactor) {
        presenter.settingInteractor = interactor;
    }

    public static void setSettingSaver(PromptPayPresenter presenter, ShopSettingUpdateAndSync interactor) {
        presenter.settingSaver = interactor;
    }
}
