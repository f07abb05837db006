/*
 * Static setters that write each of BillSettingPresenter's five package-private task fields
 * directly, with no null checks, so a null argument simply replaces the field. They can reach
 * those fields only because they live in the same package as the presenter.
 */
package app.setting.presenter;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingsTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.zenrorix.usecase.ToggleTask;
import app.printing.EnabledAreasTask;

public final class BillSettingPresenterInjector {

    /**
     * The field receives a SettingsTask, the task that loadOpenBillSetting runs to get a FlagPair.
     */
    public static void setOpenBillInteractor(final BillSettingPresenter target, SettingsTask openBillInteractor) {
        target.openBillInteractor = openBillInteractor;
    }

    public static void setShopSettingInteractor(final BillSettingPresenter target, LoadSettingTask shopSettingInteractor) {
        target.shopSettingInteractor = shopSettingInteractor;
    }

    /**
     * Sets the EnabledAreasTask that loadPaymentMethods runs to build the bill tabs.
     */
    public static void setPaymentMethodInteractor(final BillSettingPresenter target, EnabledAreasTask paymentMethodInteractor) {
        target.paymentMethodInteractor = paymentMethodInteractor;
    }

    /**
     * Sets the ToggleTask that updateOpenBill fills with a FlagPair before running.
     */
    public static void setBillSettingInteractor(final BillSettingPresenter target, ToggleTask billSettingInteractor) {
        target.billSettingInteractor = billSettingInteractor;
    }

    /**
     * Sets the update task that saveShopSettingFields fills with a CompactSetting for a full save.
     */
    public static void setUpdateSettingInteractor(final BillSettingPresenter target, ShopSettingUpdateAndSync updateSettingInteractor) {
        target.updateSettingInteractor = updateSettingInteractor;
    }
}
