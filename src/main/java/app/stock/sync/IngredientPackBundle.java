/*
 * Gson body carrying a list of IngredientDetail under the ingredient_packs key.
 */
package app.stock.sync;

import ingredient.IngredientDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IngredientPackBundle {
    @SerializedName("ingredient_packs")
    public List<IngredientDetail> ingredientPacks;
}
