/*
 * Static setters that assign VatInfoPresenter's four package-private task fields directly, with no
 * checks.
 */
package app.setting.presenter;

import app.zenrorix.usecase.SettingFlagStreamTask;
import app.zenrorix.usecase.ShopInfoLoader;
import app.zenrorix.usecase.ShopInfoUpdate;
import app.order.task.FetchOrderListTask;

public final class VatInfoPresenterInjector {

    /**
     * taxListTask is typed FetchOrderListTask; loadTaxes subscribes to it for a list of Tax.
     */
    public static void setTaxListTask(final VatInfoPresenter target, FetchOrderListTask taxListTask) {
        target.taxListTask = taxListTask;
    }

    public static void setVatInteractor(final VatInfoPresenter target, ShopInfoLoader vatInteractor) {
        target.vatInteractor = vatInteractor;
    }

    /**
     * The unlink field takes a SettingFlagStreamTask, which unlinkVat runs.
     */
    public static void setUnlinkInteractor(final VatInfoPresenter target, SettingFlagStreamTask unlinkInteractor) {
        target.unlinkInteractor = unlinkInteractor;
    }

    /**
     * Sets the ShopInfoUpdate that saveVatInfo fills with tax info before running.
     */
    public static void setVatUpdateInteractor(final VatInfoPresenter target, ShopInfoUpdate vatUpdateInteractor) {
        target.vatUpdateInteractor = vatUpdateInteractor;
    }
}
