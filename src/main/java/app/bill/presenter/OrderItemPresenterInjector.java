/*
 * Static setters that fill OrderItemPresenter's package-private use-case fields. They must run
 * after the presenter is constructed and before any of its methods are used.
 */
package app.bill.presenter;

import app.stock2.IngredientListUseCase;
import app.stock2.SingleIngredientUseCase;

public final class OrderItemPresenterInjector {

    public static void setIngredientListUseCase(OrderItemPresenter presenter, IngredientListUseCase ingredientListUseCase) {
        presenter.ingredientListUseCase = ingredientListUseCase;
    }

    public static void setIngredientUseCase(OrderItemPresenter presenter, SingleIngredientUseCase ingredientUseCase) {
        presenter.ingredientUseCase = ingredientUseCase;
    }
}
