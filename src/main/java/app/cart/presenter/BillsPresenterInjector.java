/*
 * Static setters that assign each task BillsPagePresenter needs straight into its package-private
 * field, one setter per task field. The setters only assign, with no null check, and a later call
 * replaces the earlier value. BillsPagePresenter dereferences every one of these fields in
 * unsubscribe2, so each setter must run before the presenter is torn down.
 */
package app.cart.presenter;

import app.membership.query.MemberRedeemCalculator;

import app.printing.EnabledAreasTask;
import app.printing.ProductSearchLoader;

import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

import app.cart.task.UpdateCartTask;
import app.cart.task.CartListUsecase;
import app.cart.task.LoadAndTransformCartListTask;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.OutdatedCartCheckTask;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingsTask;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

public final class BillsPresenterInjector {
    public static void setUpdateCartTask(BillsPagePresenter presenter, UpdateCartTask task) {
        presenter.updateCartTask = task;
    }

    /**
     * unsubscribe2 nulls cartListTask, so this setter must run again before confirmCart is used
     * after that.
     */
    public static void setCartListTask(BillsPagePresenter presenter, CartListUsecase usecase) {
        presenter.cartListTask = usecase;
    }

    public static void setKitchenRetryTask(BillsPagePresenter presenter, KitchenFailedPrintingRetryTask task) {
        presenter.kitchenRetryTask = task;
    }

    /**
     * Fills pointStore, the task that loadMemberInfo runs with caching on.
     */
    public static void setMembership(BillsPagePresenter presenter, SettingsTask task) {
        presenter.pointStore = task;
    }

    public static void setPrintCartListTask(BillsPagePresenter presenter, LoadAndTransformCartListTask task) {
        presenter.printCartListTask = task;
    }

    public static void setRedeemCalculator(BillsPagePresenter presenter, MemberRedeemCalculator calculator) {
        presenter.redeemCalculator = calculator;
    }

    /**
     * Fills billStore, which checkOut uses to load a saved cart by id.
     */
    public static void setBillStore(BillsPagePresenter presenter, LoadSavedCartToStagingCartUsecase usecase) {
        presenter.billStore = usecase;
    }

    /**
     * Fills settingsTask, whose result sets pointSystemEnabled and the points rate.
     */
    public static void setSettings(BillsPagePresenter presenter, LoadSettingTask task) {
        presenter.settingsTask = task;
    }

    public static void setAreasTask(BillsPagePresenter presenter, EnabledAreasTask task) {
        presenter.areasTask = task;
    }

    /**
     * Fills areaLoader, which loadCart uses to load an area by id.
     */
    public static void setAreaLoader(BillsPagePresenter presenter, ProductSearchLoader store) {
        presenter.areaLoader = store;
    }

    /**
     * Fills outdatedCheckTask, which loadTableCartMap feeds with every loaded cart.
     */
    public static void setOutdatedCheckTask(BillsPagePresenter presenter, OutdatedCartCheckTask task) {
        presenter.outdatedCheckTask = task;
    }

    /**
     * Fills printTask, which printCartBill uses outside host mode.
     */
    public static void setPrint(BillsPagePresenter presenter, KitchenPrintTask task) {
        presenter.printTask = task;
    }

    /**
     * Fills printTaskCloud, which printCartBill uses in host mode.
     */
    public static void setPrintTaskCloud(BillsPagePresenter presenter, KitchenPrintJob job) {
        presenter.printTaskCloud = job;
    }

    /**
     * Fills syncTask, the host sync task restarted after host error code 13.
     */
    public static void setSyncTask(BillsPagePresenter presenter, SyncWithHostTask task) {
        presenter.syncTask = task;
    }
}
