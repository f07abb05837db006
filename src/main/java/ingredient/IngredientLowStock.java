/*
 * Serialized ingredient stock row with name, unit and description, whose remaining and threshold
 * amounts are stored as strings, so they must be parsed before any numeric comparison.
 */
package ingredient;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class IngredientLowStock extends SyncEntity {
    @SerializedName("ingredient_cid")
    public String ingredientCid;

    @SerializedName("unit_name")
    public String unitName;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("stock_remain")
    public String stockRemain;

    @SerializedName("threshold_low")
    public String thresholdLow;
}
