package app.cart4;

import app.cart.task.UpdateCartTask;
import app.cart.task.CartListTask;
import app.cart.task.CartListUsecase;
import app.cart.task.ChangeTableTask;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.ObserveStagingCartUsecase;
import app.eventbinding.EventBus;
import app.printing.UpdateStagingCartTask;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

/**
 * Static setters that fill CartActionPresenter's fields. The setter names differ from the field
 * names, so wire by parameter type.
 */
public final class CartDetailPresenterInjector {
    public static void setEditor(CartActionPresenter target, UpdateCartTask cartStatusInteractor) {
        target.cartStatusInteractor = cartStatusInteractor;
    }

    public static void setCartStore(CartActionPresenter target, CartListUsecase cartMarkInteractor) {
        target.cartMarkInteractor = cartMarkInteractor;
    }

    public static void setLoader(CartActionPresenter target, UpdateStagingCartTask cartEditInteractor) {
        target.cartEditInteractor = cartEditInteractor;
    }

    /**
     * Assigns the EventBus to sessionStore.
     */
    public static void setPrinter(CartActionPresenter target, EventBus sessionStore) {
        target.sessionStore = sessionStore;
    }

    public static void setCartRepo(CartActionPresenter target, CartListTask cartListInteractor) {
        target.cartListInteractor = cartListInteractor;
    }

    /**
     * Assigns the staging-cart loader to cartNoteInteractor.
     */
    public static void setBillStore(CartActionPresenter target, LoadSavedCartToStagingCartUsecase cartNoteInteractor) {
        target.cartNoteInteractor = cartNoteInteractor;
    }

    public static void setItemStore(CartActionPresenter target, ObserveStagingCartUsecase cartInteractor) {
        target.cartInteractor = cartInteractor;
    }

    /**
     * Assigns the table-change task to cartCountInteractor.
     */
    public static void setSettings(CartActionPresenter target, ChangeTableTask cartCountInteractor) {
        target.cartCountInteractor = cartCountInteractor;
    }

    /**
     * Assigns the network kitchen print task.
     */
    public static void setPrintInteractor(CartActionPresenter target, KitchenPrintTask networkPrinter) {
        target.networkPrinter = networkPrinter;
    }

    public static void setPrintInteractorAlt(CartActionPresenter target, KitchenFailedPrintingRetryTask printInteractor) {
        target.printInteractor = printInteractor;
    }

    /**
     * Assigns the kitchen print job to bluetoothPrinter.
     */
    public static void setReceiptStore(CartActionPresenter target, KitchenPrintJob bluetoothPrinter) {
        target.bluetoothPrinter = bluetoothPrinter;
    }
}
