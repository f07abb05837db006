/*
 * Static setters that fill IngredientListPresenter's package-private interactor fields from
 * outside the class; the presenter needs both set before it loads or unsubscribes.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.list;

import app.stock2.EnoughStockLoader;
import app.stock2.IngredientListUseCase;

public final class IngredientListPresenterInjector {

  public static void injectIngredientInteractor(IngredientListPresenter presenter,
      IngredientListUseCase ingredientInteractor) {
    presenter.ingredientInteractor = ingredientInteractor;
  }

  public static void injectItemInteractor(IngredientListPresenter presenter,
      EnoughStockLoader itemInteractor) {
    presenter.itemInteractor = itemInteractor;
  }
}
