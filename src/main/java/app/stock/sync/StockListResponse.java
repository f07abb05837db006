/*
 * Gson response holding the stocks list. If the key is absent from the JSON, the list stays null.
 */
package app.stock.sync;

import app.base.BaseResponse2;
import ingredient.Stock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockListResponse extends BaseResponse2 {
    @SerializedName("stocks")
    public List<Stock> stocks;
}
