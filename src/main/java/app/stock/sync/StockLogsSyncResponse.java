/*
 * Has the same stock_logs shape as StockLogsResponse, as a separate type that extends
 * BaseResponse2.
 */
package app.stock.sync;

import app.base.BaseResponse2;
import ingredient.IngredientStockLog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockLogsSyncResponse extends BaseResponse2 {
    @SerializedName("stock_logs")
    public List<IngredientStockLog> stockLogs;
}
