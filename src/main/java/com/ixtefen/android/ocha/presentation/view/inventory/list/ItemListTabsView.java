/*
 * A list variant that loads through loadItems and shows only the tabs that have entries. It splits
 * the input as the base class does. When both lists are empty it calls
 * inventoryListener.onDetailClosed; otherwise it hides an empty tab, selects the other one, and
 * refilters with the current keyword. canEdit returns false, so switching to the ingredient tab
 * never turns the secondary action on.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.report.StringUtils;

import ingredient.Ingredient;

import java.util.List;

public class ItemListTabsView extends BaseIngredientListView {


    public ItemListTabsView(@NonNull Context context) {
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

        // For example, three records that all have an itemCid leave ingredientItems empty, so the
        // ingredient tab is hidden and the item tab selected. With both lists empty, only the
        // listener is called, and the filter then shows the empty state.
        if (itemItems.isEmpty() && ingredientItems.isEmpty()) {
            if (inventoryListener != null) {
                inventoryListener.onDetailClosed();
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
        presenter.loadItems();
    }
}
