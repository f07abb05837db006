/*
 * The presenter calls setInProgress around every request, and calls onItemLoaded before
 * showIngredients when it loads an item, so an implementation can rely on that order.
 */
package recipe;

import android.content.Context;

import app.item.Item;
import app.mvp.BaseView;
import ingredient.Ingredient;

import java.util.List;

/**
 * The recipe screen of one item: the ingredients to choose from, the loaded item, and closing
 * once the recipe is saved.
 */
public interface ItemManageRecipeView extends BaseView {
    void showIngredients(List<? extends Ingredient> ingredients);

    void onItemLoaded(Item item);

    void onCancel();

    void setInProgress(boolean inProgress);

    Context getContext();
}
