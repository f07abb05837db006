/*
 * Gson model holding only a stock unit version, mapped to the stock_unit_version key.
 */
package app.stock;

import com.google.gson.annotations.SerializedName;

public class StockUnitVersion {
    @SerializedName("stock_unit_version")
    public long stockUnitVersion;
}
