/*
 * Static setters that assign AreaPresenter's two package-private loader fields, which its
 * constructor does not take.
 */
package app.cart.presenter;

import app.printing.ItemDetailLoader;
import app.printing.ProductSearchLoader;

public final class AreaPresenterInjector {
    public static void setAreaUpdateTask(AreaPresenter presenter, ItemDetailLoader store) {
        presenter.areaUpdateTask = store;
    }

    public static void setAreaLoader(AreaPresenter presenter, ProductSearchLoader store) {
        presenter.areaLoader = store;
    }
}
