/*
 * Static setters that write the three use cases straight into AddItemPresenter's package-private
 * fields; each must run before any presenter entry point uses that case.
 */
package app.cart4;

import app.cart.task.AddItemToCartUseCase;
import app.cart.task.ExtraFeeTask;
import app.cart.task.ItemModifierTask;

/**
 * Injects the use cases into {@link AddItemPresenter}.
 */
public final class AddItemInjector {

    public static void injectDiscountUseCase(AddItemPresenter presenter, ItemModifierTask useCase) {
        presenter.discountUseCase = useCase;
    }

    public static void injectPriceUseCase(AddItemPresenter presenter, ExtraFeeTask useCase) {
        presenter.priceUseCase = useCase;
    }

    public static void injectCartUseCase(AddItemPresenter presenter, AddItemToCartUseCase useCase) {
        presenter.cartUseCase = useCase;
    }



}
