/*
 * Stock-tracked ingredient that holds its serialized fields, a Stock record and a transient unit.
 * The four-argument constructor creates an active ingredient with a new Stock parsed from decimal
 * strings. copy duplicates the fields together with the stock and the unit. getStockStatus
 * compares the remaining stock with zero and with the low threshold, and updateFrom merges an
 * IngredientDetail into this object, its stock and its unit.
 */
package ingredient;

import app.base.SyncEntity;
import app.stock.StockUnit;

import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Ingredient extends SyncEntity {
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("is_active")
    public boolean isActive;

    /**
     * Gson leaves this transient field out, so copy and updateFrom handle it apart from the
     * serialized fields.
     */
    public transient StockUnit itemUnit;

    public Stock stock;

    @SerializedName("object_type")
    public int objectType;

    @SerializedName("object_cid")
    public String objectCid;

    @SerializedName("item_cid")
    public String itemCid;

    @SerializedName("stock_unit_cid")
    public String unitCid;

    public Ingredient(){
        super();
    }

    public Ingredient(String name, StockUnit baseUnit, String remainStr, String lowStr){
        super();
        this.name = name;
        isActive = true;
        // The new stock takes this entity's clientId as its ingredientCid. remainStr and lowStr
        // must be decimal text, or the BigDecimal constructor throws NumberFormatException.
        stock = new Stock(clientId, remainStr, lowStr);
        itemUnit = baseUnit;
    }

    public IngredientDetail toDetail(){
        final IngredientDetail detail = new IngredientDetail();
        detail.ingredient = this;
        detail.stock = stock;

        return detail;
    }

    public Ingredient(SyncEntity copy){
        super(copy);
    }

    public Ingredient copy(){
        final Ingredient ingredient = new Ingredient(this);
        ingredient.name = this.name;
        ingredient.description = this.description;
        ingredient.isActive = this.isActive;
        ingredient.itemCid = this.itemCid;
        ingredient.objectCid = this.objectCid;
        ingredient.objectType = this.objectType;

        // Stock and unit are copied through their own copy methods rather than shared with the
        // source.
        if(stock!=null){
            ingredient.stock = stock.copy();
        }

        if(itemUnit != null){
            ingredient.itemUnit = itemUnit.copy();
        }

        return ingredient;
    }

    public StockStatus getStockStatus(){
        StockStatus status = StockStatus.ENOUGH;
        // Having no stock record counts as enough stock.
        if(stock==null){
            return status;
        }

        // Example: a remaining amount of 0 or -2 gives NO_STOCK, 3 with threshold 5 gives
        // LOW_STOCK, and 5 with threshold 5 stays ENOUGH because the test is strictly below the
        // threshold.
        if(stock.stockRemain.compareTo(BigDecimal.ZERO)<=0){
            status = StockStatus.NO_STOCK;
        }else{
            if(stock.stockRemain.compareTo(stock.thresholdLow)<0){
                status = StockStatus.LOW_STOCK;
            }
        }

        return status;
    }

    public void updateFrom(IngredientDetail source){
        // The unit and the stock are merged only when this object already holds them, so missing
        // parts are not created here.
        mergeFrom(source.ingredient);

        if(itemUnit!=null){
            itemUnit.mergeFrom(source.baseUnit);
        }

        if(stock!=null){
            stock.mergeFrom(source.stock);
        }
    }
}
