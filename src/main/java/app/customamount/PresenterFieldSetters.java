/*
 * Static setters, one per use case field of ItemListPresenter, let code outside the class fill
 * those package-private fields. All four need setting before the presenter loads or unsubscribes,
 * since it dereferences them unchecked.
 */
package app.customamount;

import app.cart.task.ObserveStagingCartUsecase;
import app.cart.ui.CartListLoader;
import app.item2.ItemListLoader;
import app.itemlist.CachedItemListTask;

public final class PresenterFieldSetters {

    public static void setTaxUseCase(
        ItemListPresenter presenter,
        CartListLoader           value
    ) {
        presenter.taxUseCase = value;
    }

    public static void setPromotionUseCase(
        ItemListPresenter presenter,
        CachedItemListTask       value
    ) {
        presenter.promotionUseCase = value;
    }

    public static void setItemUseCase(
        ItemListPresenter presenter,
        ItemListLoader           value
    ) {
        presenter.itemUseCase = value;
    }

    public static void setCartUseCase(
        ItemListPresenter          presenter,
        ObserveStagingCartUsecase value
    ) {
        presenter.cartUseCase = value;
    }

}
