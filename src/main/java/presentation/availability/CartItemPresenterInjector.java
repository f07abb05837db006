/*
 * Static setters that place four use cases into CartItemPresenter's package-private fields, whose
 * names differ from their types. cartUseCase holds the add-to-cart use case for submitCartItem,
 * and cartItemUseCase holds the staging-change use case for updateCartItem. itemUseCase holds the
 * cart loader for loadCartItem, and stockUseCase holds the edit task for saveCartItem.
 */
package presentation.availability;

import app.cart.task.AddItemToCartUseCase;
import app.cart.task.ApplyStagingChangeUsecase;
import app.cart.task.CartItemEditTask2;
import app.cart.task.LoadCartTask;

public final class CartItemPresenterInjector {
    public static void injectCartUseCase(CartItemPresenter cartItemPresenter, AddItemToCartUseCase addItemToCartUseCase) {
        cartItemPresenter.cartUseCase = addItemToCartUseCase;
    }

    public static void injectCartItemUseCase(CartItemPresenter cartItemPresenter, ApplyStagingChangeUsecase applyStagingChangeUsecase) {
        cartItemPresenter.cartItemUseCase = applyStagingChangeUsecase;
    }

    public static void injectItemUseCase(CartItemPresenter cartItemPresenter, LoadCartTask loadCartTask) {
        cartItemPresenter.itemUseCase = loadCartTask;
    }

    public static void injectStockUseCase(CartItemPresenter cartItemPresenter, CartItemEditTask2 cartItemEditTask2) {
        cartItemPresenter.stockUseCase = cartItemEditTask2;
    }
}
