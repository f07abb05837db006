/*
 * Gives CartItemsPresenter its TableCartsTask by writing the cartStore field directly.
 */
package app.cart4;

import app.cart.task.TableCartsTask;

public final class CartItemsPresenterInjector {
    public static void setCartStore(CartItemsPresenter target, TableCartsTask cartStore) {
        target.cartStore = cartStore;
    }
}
