/*
 * Gson model holding a list of stock units under the stock_units key.
 */
package app.stock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockUnitList {
    @SerializedName("stock_units")
    public List<StockUnit> stockUnits;
}
