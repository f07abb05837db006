/*
 * Static setters that write the search and select tasks into CartSearchPresenter's package-private
 * fields. Both must be set before searchCarts, selectCart or unsubscribe2 runs.
 */
package app.cart4;

import app.cart.task.CartDiscountEditTask;
import app.cart.task.CartListStreamTask;

public final class CartSearchPresenterInjector {

	public static void setCartSearchInteractor(CartSearchPresenter cartSearchPresenter, CartListStreamTask cartSearchInteractor) {
		cartSearchPresenter.cartSearchInteractor = cartSearchInteractor;
	}

	public static void setCartSelectInteractor(CartSearchPresenter cartSearchPresenter, CartDiscountEditTask cartSelectInteractor) {
		cartSearchPresenter.cartSelectInteractor = cartSelectInteractor;
	}
}
