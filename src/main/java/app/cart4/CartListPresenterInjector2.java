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
 * Each setter assigns one CartListPresenter2 field; setter names do not match the field they set,
 * so check the parameter type before wiring.
 */
public final class CartListPresenterInjector2 {
    public static void setCartStore(CartListPresenter2 target, CartListUsecase cartStore) {
        target.cartStore = cartStore;
    }

    /**
     * Sets sessionStore, not overdueLoader.
     */
    public static void setOverdueLoader(CartListPresenter2 target, SavedCartsLoader sessionStore) {
        target.sessionStore = sessionStore;
    }

    public static void setBillStore(CartListPresenter2 target, LoadSavedCartToStagingCartUsecase billStore) {
        target.billStore = billStore;
    }

    /**
     * Sets sessionLoader.
     */
    public static void setSessionStore(CartListPresenter2 target, LoadSettingTask sessionLoader) {
        target.sessionLoader = sessionLoader;
    }

    /**
     * Sets overdueLoader, not cartLoader.
     */
    public static void setCartLoader(CartListPresenter2 target, EnabledAreasTask overdueLoader) {
        target.overdueLoader = overdueLoader;
    }

    /**
     * Sets cartLoader, not sessionLoader.
     */
    public static void setSessionLoader(CartListPresenter2 target, ProductSearchLoader cartLoader) {
        target.cartLoader = cartLoader;
    }

    public static void setPaymentStore(CartListPresenter2 target, MergeCartUseCase paymentStore) {
        target.paymentStore = paymentStore;
    }

    public static void setOverdueStore(CartListPresenter2 target, OutdatedCartCheckTask overdueStore) {
        target.overdueStore = overdueStore;
    }
}
