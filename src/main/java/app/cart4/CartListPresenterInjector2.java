/*
 * Fills the task fields of CartListPresenter2 from outside by writing each argument into the
 * matching package-visible field of the target. The presenter calls these tasks in its load, merge
 * and unsubscribe2 methods, so all eight setters need to have run before those are used.
 * unsubscribe2 leaves cartListTask null, and calling setCartListTask again is the only way shown
 * here to give it a value once more.
 */
package app.cart4;

import app.cart.task.CartListUsecase;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.OutdatedCartCheckTask;
import app.cart2.MergeCartUseCase;
import app.cart2.SavedCartsLoader;
import app.zenrorix.usecase.LoadSettingTask;
import app.printing.ProductSearchLoader;
import app.printing.EnabledAreasTask;

/**
 * Each setter assigns one CartListPresenter2 field.
 */
public final class CartListPresenterInjector2 {
    public static void setCartListTask(CartListPresenter2 target, CartListUsecase cartListTask) {
        target.cartListTask = cartListTask;
    }

    public static void setSavedCartsLoader(CartListPresenter2 target, SavedCartsLoader savedCartsLoader) {
        target.savedCartsLoader = savedCartsLoader;
    }

    /**
     * billStore is the LoadSavedCartToStagingCartUsecase that the presenter points at the target
     * cart after a successful merge.
     */
    public static void setBillStore(CartListPresenter2 target, LoadSavedCartToStagingCartUsecase billStore) {
        target.billStore = billStore;
    }

    public static void setSettingsTask(CartListPresenter2 target, LoadSettingTask settingsTask) {
        target.settingsTask = settingsTask;
    }

    public static void setAreasTask(CartListPresenter2 target, EnabledAreasTask areasTask) {
        target.areasTask = areasTask;
    }

    public static void setAreaLoader(CartListPresenter2 target, ProductSearchLoader areaLoader) {
        target.areaLoader = areaLoader;
    }

    public static void setMergeCartTask(CartListPresenter2 target, MergeCartUseCase mergeCartTask) {
        target.mergeCartTask = mergeCartTask;
    }

    public static void setOutdatedCheckTask(CartListPresenter2 target, OutdatedCartCheckTask outdatedCheckTask) {
        target.outdatedCheckTask = outdatedCheckTask;
    }
}
