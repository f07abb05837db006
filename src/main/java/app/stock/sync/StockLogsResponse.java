/*
 * Gson response whose stock_logs key fills a list of IngredientStockLog entries.
 */
package app.stock.sync;

import app.base.BaseResponse2;
import ingredient.IngredientStockLog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockLogsResponse extends BaseResponse2 {
    @SerializedName("stock_logs")
    public List<IngredientStockLog> stockLogs;
}
