/*
 * SyncResponse subtype that Gson fills with ingredient details from the ingredient_packs key.
 */
package app.stock.sync;

import app.base.SyncResponse;
import ingredient.IngredientDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IngredientPacksResponse extends SyncResponse {
    @SerializedName("ingredient_packs")
    public List<IngredientDetail> ingredientPacks;
}
