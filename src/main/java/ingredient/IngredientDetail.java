/*
 * Bundles an ingredient with its base unit, unit conversions and stock for Gson;
 * Ingredient.toDetail fills only the ingredient and the stock.
 */
package ingredient;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IngredientDetail {
    @SerializedName("ingredient")
    public Ingredient ingredient;

    @SerializedName("base_unit")
    public UnitConversion baseUnit;

    @SerializedName("unit_conversions")
    public List<UnitConversion> unitConversions;

    @SerializedName("stock")
    public Stock stock;
}
