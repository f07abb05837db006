/*
 * Gson response holding an ingredient_version number and the ingredient_packs list. A missing
 * version reads as 0, and a missing list stays null.
 */
package app.stock.sync;

import app.base.BaseResponse2;
import ingredient.IngredientDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IngredientSyncResponse extends BaseResponse2 {
    @SerializedName("ingredient_version")
    public long ingredientVersion;
    @SerializedName("ingredient_packs")
    public List<IngredientDetail> ingredientPacks;
}
