/*
 * Static setters that assign the three package-private loaders of DiscountSelectPresenter from the
 * same package. Each must run before the presenter is used.
 */
package app.presenter.discount;

import app.cart.ui.CartItemsLoader;
import app.cart.ui.ItemLoader;
import app.category.loader.CategorySearchLoader;

public final class DiscountSelectPresenterInjector {

    public static void injectDiscountRepository(DiscountSelectPresenter presenter, ItemLoader discountRepository) {
        presenter.discountRepository = discountRepository;
    }

    public static void injectApplyDiscountLoader(DiscountSelectPresenter presenter, CartItemsLoader applyDiscountLoader) {
        presenter.applyDiscountLoader = applyDiscountLoader;
    }

    public static void injectClientSearchLoader(DiscountSelectPresenter presenter, CategorySearchLoader clientSearchLoader) {
        presenter.clientSearchLoader = clientSearchLoader;
    }


}
