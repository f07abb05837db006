/*
 * Static setters that write each injected dependency into a package-private field of
 * CartListPresenter, one setter per field, after the presenter has been constructed. The presenter
 * uses these fields without null checks, so the setters have to run before it loads, prints or
 * unsubscribes. subscription, cartSubject and printedCount are managed by the presenter itself and
 * have no setters here.
 */
package app.cart4;

import app.cart.task.UpdateCartTask;
import app.cart.task.CartListUsecase;
import app.cart.task.CartMergeTask;
import app.cart.task.OutdatedCartCheckTask;
import app.eventbinding.EventBus;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

public final class CartListPresenterInjector {
	public static void setCartStatusInteractor(CartListPresenter cartListPresenter, UpdateCartTask cartStatusInteractor) {
		cartListPresenter.cartStatusInteractor = cartStatusInteractor;
	}

	public static void setCartMarkInteractor(CartListPresenter cartListPresenter, CartListUsecase cartMarkInteractor) {
		cartListPresenter.cartMarkInteractor = cartMarkInteractor;
	}

	public static void setEventBus(CartListPresenter cartListPresenter, EventBus eventBus) {
		cartListPresenter.eventBus = eventBus;
	}

	public static void setCartListInteractor(CartListPresenter cartListPresenter, CartMergeTask cartListInteractor) {
		cartListPresenter.cartListInteractor = cartListInteractor;
	}

	public static void setOverdueCartInteractor(CartListPresenter cartListPresenter, OutdatedCartCheckTask overdueCartInteractor) {
		cartListPresenter.overdueCartInteractor = overdueCartInteractor;
	}

	public static void setNetworkPrinter(CartListPresenter cartListPresenter, KitchenPrintTask networkPrinter) {
		cartListPresenter.networkPrinter = networkPrinter;
	}

	public static void setPrintInteractor(CartListPresenter cartListPresenter, KitchenFailedPrintingRetryTask printInteractor) {
		cartListPresenter.printInteractor = printInteractor;
	}

	public static void setBluetoothPrinter(CartListPresenter cartListPresenter, KitchenPrintJob bluetoothPrinter) {
		cartListPresenter.bluetoothPrinter = bluetoothPrinter;
	}
}
