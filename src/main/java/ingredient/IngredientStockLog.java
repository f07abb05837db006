/*
 * Serialized stock change entry with names, the amount as text, type, status, note and client
 * time, whose natural ordering puts the newest entries first.
 */
package ingredient;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class IngredientStockLog  extends SyncEntity  implements Comparable<IngredientStockLog>{
    @SerializedName("uid")
    public long uid;

    @SerializedName("ingredient_unit_name")
    public String ingredientUnitName;

    @SerializedName("ingredient_name")
    public String ingredientName;

    @SerializedName("order_item_name")
    public String orderItemName;

    @SerializedName("amount_change_in_unit")
    public String amountChangeInUnit;

    @SerializedName("type")
    public int type;

    @SerializedName("client_time")
    public long clientTime;

    @SerializedName("status")
    public long status;

    @SerializedName("note")
    public String note;

    @Override
    public int compareTo(IngredientStockLog another) {
        // The arguments are swapped so that a larger clientTime sorts first, for example 200
        // before 100, and Long.compare avoids the overflow that subtraction could cause.
        return Long.compare(another.clientTime, this.clientTime);
    }
}
