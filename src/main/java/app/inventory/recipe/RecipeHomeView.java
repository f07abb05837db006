/*
 * RecipeHomeLayout implements this contract; RecipeHomePresenter calls showRecipes with each
 * loaded category list.
 */
package app.inventory.recipe;

import com.ixtefen.android.ocha.presentation.view.inventory.InventoryView;
import menu.category.Category;

import java.util.List;

public interface RecipeHomeView extends InventoryView {
    void showRecipes(List<Category> categoryList);
}
