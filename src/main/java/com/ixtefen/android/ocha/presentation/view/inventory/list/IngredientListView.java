/*
 * The contract the presenter drives: show the spinner, deliver a loaded list, then hide the
 * spinner.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.list;

import java.util.List;

import com.ixtefen.android.ocha.presentation.view.inventory.InventoryView;

import ingredient.Ingredient;

public interface IngredientListView extends InventoryView {

    void showLoading();

    void setIngredients(List<? extends Ingredient> ingredients);

    void hideLoading();
}
