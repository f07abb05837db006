/*
 * Gson response pairing a stock_version number with the stocks list. A missing version reads as 0.
 */
package app.stock.sync;

import app.base.BaseResponse2;
import ingredient.Stock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockSyncResponse extends BaseResponse2 {
    @SerializedName("stock_version")
    public long stockVersion;
    @SerializedName("stocks")
    public List<Stock> stocks;
}
