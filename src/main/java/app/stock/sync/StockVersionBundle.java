/*
 * Gson body that sends a stock version as stock_version.
 */
package app.stock.sync;

import com.google.gson.annotations.SerializedName;

public class StockVersionBundle {
    @SerializedName("stock_version")
    public long stockVersion;
}
