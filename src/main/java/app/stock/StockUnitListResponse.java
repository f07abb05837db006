/*
 * Extends SyncResponse with the list of stock units read from the stock_units key.
 */
package app.stock;

import app.base.SyncResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockUnitListResponse extends SyncResponse {
    @SerializedName("stock_units")
    public List<StockUnit> stockUnits;
}
