/*
 * Wires collaborators into a CartActionPresenter from outside its constructor: each static method
 * writes one argument straight into one field of the given target, with no null check. The fields
 * are reached directly, so they must stay visible within app.cart4. A field holds a usable value
 * only once its setter has run, and calling a setter again replaces the earlier value.
 */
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
 * Static setters that fill CartActionPresenter's fields.
 */
public final class CartDetailPresenterInjector {
    /**
     * Every setter here takes the target first and the dependency second, and each touches a
     * different field, so a caller can apply them in any order.
     */
    public static void setCartStatusInteractor(CartActionPresenter target, UpdateCartTask cartStatusInteractor) {
        target.cartStatusInteractor = cartStatusInteractor;
    }

    /**
     * The field is named cartMarkInteractor but holds a CartListUsecase; the name and type are
     * kept as they are.
     */
    public static void setCartMarkInteractor(CartActionPresenter target, CartListUsecase cartMarkInteractor) {
        target.cartMarkInteractor = cartMarkInteractor;
    }

    public static void setCartEditInteractor(CartActionPresenter target, UpdateStagingCartTask cartEditInteractor) {
        target.cartEditInteractor = cartEditInteractor;
    }

    /**
     * Assigns the EventBus to eventBus.
     */
    public static void setEventBus(CartActionPresenter target, EventBus eventBus) {
        target.eventBus = eventBus;
    }

    public static void setCartListInteractor(CartActionPresenter target, CartListTask cartListInteractor) {
        target.cartListInteractor = cartListInteractor;
    }

    /**
     * Assigns the staging-cart loader to savedCartInteractor.
     */
    public static void setSavedCartInteractor(CartActionPresenter target, LoadSavedCartToStagingCartUsecase savedCartInteractor) {
        target.savedCartInteractor = savedCartInteractor;
    }

    public static void setCartInteractor(CartActionPresenter target, ObserveStagingCartUsecase cartInteractor) {
        target.cartInteractor = cartInteractor;
    }

    /**
     * Assigns the table-change task to changeTableInteractor.
     */
    public static void setChangeTableInteractor(CartActionPresenter target, ChangeTableTask changeTableInteractor) {
        target.changeTableInteractor = changeTableInteractor;
    }

    /**
     * The three printing setters fill separate fields: a KitchenPrintTask as networkPrinter, a
     * KitchenPrintJob as bluetoothPrinter and a KitchenFailedPrintingRetryTask as printInteractor.
     */
    public static void setNetworkPrinter(CartActionPresenter target, KitchenPrintTask networkPrinter) {
        target.networkPrinter = networkPrinter;
    }

    public static void setPrintInteractor(CartActionPresenter target, KitchenFailedPrintingRetryTask printInteractor) {
        target.printInteractor = printInteractor;
    }

    public static void setBluetoothPrinter(CartActionPresenter target, KitchenPrintJob bluetoothPrinter) {
        target.bluetoothPrinter = bluetoothPrinter;
    }
}
