/*
 * Serialized unit for an ingredient, with a unit type, a name and a BigDecimal conversion weight;
 * Ingredient.updateFrom merges the base unit into the ingredient's own unit.
 */
package ingredient;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class UnitConversion extends SyncEntity {
    @SerializedName("unit_type")
    public int unitType;
    @SerializedName("name")
    public String name;
    @SerializedName("convert_weight")
    public BigDecimal convertWeight;

    @SerializedName("ingredient_cid")
    public String ingredientCid;
}
