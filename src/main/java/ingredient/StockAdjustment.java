/*
 * Serialized stock adjustment with the change amount kept as text, the target stock's client id
 * and a note.
 */
package ingredient;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class StockAdjustment extends SyncEntity {
    @SerializedName("uid")
    public long uid;

    @SerializedName("change_amount")
    public String changeAmount;

    @SerializedName("ingredient_stock_cid")
    public String ingredientStockCid;

    @SerializedName("note")
    public String note;
}
