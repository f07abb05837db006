/*
 * Gson body listing StockAdjustment entries under the stock_changes key.
 */
package app.stock.sync;

import ingredient.StockAdjustment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockChangeList {
    @SerializedName("stock_changes")
    public List<StockAdjustment> stockChanges;
}
