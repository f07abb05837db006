/*
 * Records how much of an ingredient an item or a linked object consumes, in a given unit and stock
 * type. copyFieldsFrom copies the base entity data and every serialized field from another record.
 * inventoryLink is transient, so it is left out of serialization and is also not copied.
 */
package ingredient;

import app.base.SyncEntity;
import app.model.modifier.ModifierOption;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class IngredientConsumption extends SyncEntity {
    @SerializedName("item_cid")
    public String itemCid;
    @SerializedName("ingredient_cid")
    public String ingredientCid;

    @SerializedName("stock_type")
    public int stockType;

    @SerializedName("ingredient_unit_cid")
    public String ingredientUnitCid;

    @SerializedName("amount_consume")
    public BigDecimal amountConsume;

    @SerializedName("object_type")
    public int objectType;
    @SerializedName("object_cid")
    public String objectCid;

    public transient ModifierOption inventoryLink = null;

    public IngredientConsumption(){
        super();
    }

    public IngredientConsumption(BigDecimal amountConsume){
        super();
        this.amountConsume = amountConsume;
    }

    public void copyFieldsFrom(IngredientConsumption other) {
        // A null source leaves this record unchanged instead of throwing.
        if (other == null) {
            return;
        }
        super.copyFrom(other);

        this.itemCid = other.itemCid;
        this.ingredientCid = other.ingredientCid;
        this.stockType = other.stockType;
        this.ingredientUnitCid = other.ingredientUnitCid;
        // BigDecimal is immutable, so sharing the reference does not let either record change the
        // other's amount.
        this.amountConsume = other.amountConsume;
        this.objectCid = other.objectCid;
        this.objectType=other.objectType;
    }
}
