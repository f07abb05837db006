/*
 * Stock unit record holding a name and two usage counts, mapped by Gson to snake_case keys. It can
 * be duplicated with copy(), which passes the source to SyncEntity's copyFrom, or with the copy
 * constructor, which passes it to super.
 */
package app.stock;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class StockUnit extends SyncEntity {
    @SerializedName("name")
    public String name;

    @SerializedName("ingredient_usage")
    public long ingredientUsage;

    @SerializedName("item_usage")
    public long itemUsage;

    public StockUnit() {
    }

    public StockUnit copy() {
        StockUnit copy = new StockUnit();
        copy.copyFrom(this);
        copy.name = this.name;
        copy.ingredientUsage = this.ingredientUsage;
        copy.itemUsage = this.itemUsage;
        return copy;
    }

    /**
     * A null source leaves the name null and both counts at 0. The null is still passed to the
     * SyncEntity constructor.
     */
    public StockUnit(StockUnit s) {
        super(s);
        if (s != null) {
            this.name = s.name;
            this.ingredientUsage = s.ingredientUsage;
            this.itemUsage = s.itemUsage;
        }
    }

    public boolean hasUsage() {
        // Only positive counts count as usage. For example, 0 and 3 give true, while 0 and -2 give
        // false.
        return ingredientUsage > 0 || itemUsage > 0;
    }
}
