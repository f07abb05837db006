/*
 * Remaining amount and low threshold for one ingredient, both held as BigDecimal. The string
 * constructor parses both values, and copy builds a new Stock from the base entity data and shares
 * the immutable BigDecimal values.
 */
package ingredient;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Stock extends SyncEntity {

    @SerializedName("stock_remain")
    public BigDecimal stockRemain;

    @SerializedName("threshold_low")
    public BigDecimal thresholdLow;

    @SerializedName("ingredient_cid")
    public String ingredientCid;

    public Stock(){
        super();
    }

    public Stock(String ingredientCid, String remain, String low){
        super();
        this.ingredientCid = ingredientCid;
        // Text that is not a decimal, such as "abc", makes the BigDecimal constructor throw
        // NumberFormatException.
        stockRemain = new BigDecimal(remain);
        thresholdLow = new BigDecimal(low);
    }

    public Stock(SyncEntity copy){
        super(copy);
    }

    public Stock copy(){
        final Stock stock = new Stock(this);

        stock.ingredientCid = this.ingredientCid;
        stock.stockRemain = this.stockRemain;
        stock.thresholdLow = this.thresholdLow;

        return stock;
    }
}
