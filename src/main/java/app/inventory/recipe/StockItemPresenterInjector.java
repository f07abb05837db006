/*
 * Assigns the package-private loader field that StockItemPresenter's loadItems and onDestroy read.
 */
package app.inventory.recipe;

import app.item2.ItemListLoader;

public final class StockItemPresenterInjector {

    public static void inject(StockItemPresenter target, ItemListLoader loader) {

        target.interactor = loader;

    }

}
