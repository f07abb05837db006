/*
 * Serialized per-ingredient stock summary with before, increase, decrease and after amounts kept
 * as strings. The class parses and checks none of them, so callers must convert them before doing
 * arithmetic.
 */
package ingredient;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class StockSummary extends SyncEntity {

    @SerializedName("ingredient_cid")
    public String ingredientCid;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("unit_name")
    public String unitName;

    @SerializedName("stock_before")
    public String stockBefore;

    @SerializedName("stock_increase")
    public String stockIncrease;

    @SerializedName("stock_decrease")
    public String stockDecrease;

    @SerializedName("stock_after")
    public String stockAfter;

}
