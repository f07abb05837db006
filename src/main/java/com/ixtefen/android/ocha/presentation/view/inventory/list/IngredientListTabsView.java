/*
 * A list variant that loads through loadActiveIngredients and hides whichever tab would be empty.
 * After splitting the input as the base class does, it calls inventoryListener.onListClosed when
 * both lists are empty. Otherwise it shows only the non-empty tab, or both tabs, and then
 * refilters. canEdit returns false, so selecting the ingredient tab never enables the secondary
 * action.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.report.StringUtils;

import ingredient.Ingredient;

import java.util.List;

public class IngredientListTabsView extends BaseIngredientListView {


    public IngredientListTabsView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setIngredients(List<? extends Ingredient> ingredients) {
        if (ingredients != null) {
            ingredientItems.clear();
            itemItems.clear();
            for (Ingredient ingredient : ingredients) {
                if (StringUtils.isEmpty(ingredient.itemCid)) {
                    // ingredient tab
                    ingredientItems.add(ingredient);
                } else {
                    itemItems.add(ingredient);
                }
            }
        }

        // Worked cases: with ingredients only, the item tab is hidden and the ingredient tab
        // selected; with items only, the ingredient tab is hidden and the item tab selected; with
        // both, both tabs show and the selection is unchanged. When both are empty, no tab
        // changes, and the filter below shows the empty state.
        if (itemItems.isEmpty() && ingredientItems.isEmpty()) {
            if (inventoryListener != null) {
                inventoryListener.onListClosed();
            }
        } else if (itemItems.isEmpty()) {
            tabItems.setVisibility(View.GONE);
            tabIngredients.setSelected(true);
            ingredientTabSelected = true;
        } else if (ingredientItems.isEmpty()) {
            tabIngredients.setVisibility(View.GONE);
            tabItems.setSelected(true);
            ingredientTabSelected = false;
        } else {
            tabItems.setVisibility(View.VISIBLE);
            tabIngredients.setVisibility(View.VISIBLE);
        }

        filterByKeyword(searchHolder.getKeyword());
    }

    @Override
    protected boolean canEdit() {
        return false;
    }

    @Override
    protected void loadData() {
        presenter.loadActiveIngredients();
    }
}
