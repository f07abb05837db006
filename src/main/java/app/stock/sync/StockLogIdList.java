/*
 * Gson body carrying a list of stock log ids under stock_log_ids.
 */
package app.stock.sync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockLogIdList {
    @SerializedName("stock_log_ids")
    public List<Long> stockLogIds;
}
