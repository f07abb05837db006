/*
 * Extends BaseResponse2 with a stock unit version number and the stock units list, both mapped
 * from snake_case JSON keys.
 */
package app.stock;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockUnitSync extends BaseResponse2 {
    @SerializedName("stock_unit_version")
    public long stockUnitVersion;

    @SerializedName("stock_units")
    public List<StockUnit> stockUnits;
}
