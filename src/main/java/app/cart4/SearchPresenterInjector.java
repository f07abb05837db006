/*
 * Sets SearchPresenter's item loader and extra-fee edit task by direct field assignment. Both must
 * be set before search, addToCart or unsubscribe2 runs.
 */
package app.cart4;

import app.cart.task.CalculateCartItemsTask;
import app.cart.task.CartExtraFeeEditTask;

public final class SearchPresenterInjector {
    public static void setItemLoader(SearchPresenter target, CalculateCartItemsTask itemLoader) {
        target.itemLoader = itemLoader;
    }

    public static void setCartEditor(SearchPresenter target, CartExtraFeeEditTask cartEditor) {
        target.cartEditor = cartEditor;
    }
}
