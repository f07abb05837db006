/*
 * Static setters that assign EmailSettingPresenter's three package-private task fields, one setter
 * per field, with no checks.
 */
package app.setting.presenter;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class EmailSettingPresenterInjector {

    public static void setShopSettingInteractor(final EmailSettingPresenter target, LoadSettingTask shopSettingInteractor) {
        target.shopSettingInteractor = shopSettingInteractor;
    }

    /**
     * Sets the shared update task that updateEmailLanguage and updateEmailAccount run.
     */
    public static void setUpdateSettingInteractor(final EmailSettingPresenter target, ShopSettingUpdateAndSync updateSettingInteractor) {
        target.updateSettingInteractor = updateSettingInteractor;
    }

    /**
     * The ShopSettingTask set here is the one updateEmailSender runs, separate from the shared
     * update task.
     */
    public static void setEmailSettingInteractor(final EmailSettingPresenter target, ShopSettingTask emailSettingInteractor) {
        target.emailSettingInteractor = emailSettingInteractor;
    }
}
