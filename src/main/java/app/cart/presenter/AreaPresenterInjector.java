package app.cart.presenter;

import app.printing.ItemDetailLoader;
import app.printing.ProductSearchLoader;

/**
 * Fills AreaPresenter's package-visible stores; set both before any load, update or unsubscribe2.
 */
public final class AreaPresenterInjector {
    public static void setAreaStore(AreaPresenter presenter, ItemDetailLoader store) {
        presenter.areaStore = store;
    }

    public static void setAreaMemberStore(AreaPresenter presenter, ProductSearchLoader store) {
        presenter.areaMemberStore = store;
    }
}
