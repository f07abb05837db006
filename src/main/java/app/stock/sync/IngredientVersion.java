/*
 * Gson body that sends an ingredient version number as ingredient_version.
 */
package app.stock.sync;

import com.google.gson.annotations.SerializedName;

public class IngredientVersion {
    @SerializedName("ingredient_version")
    public long ingredientVersion;
}
