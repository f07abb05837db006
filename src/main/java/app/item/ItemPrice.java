/*
 * Gson-mapped price of an item. It is checked against the fixed, variable and delivery-now price
 * types, ordered by sequence, and compared for equality by clientId. Besides copying and merging
 * from server objects, it tracks nextAcceptChange, which can be filled from another price or from
 * an ItemPendingUpdate aimed at this price's clientId.
 */
package app.item;

import app.base.SyncEntity;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.google.gson.annotations.SerializedName;
import ingredient.Ingredient;

import java.math.BigDecimal;

public class ItemPrice extends SyncEntity implements Comparable<ItemPrice> {
    public transient Ingredient stock;

    @SerializedName("price_type")
    public int priceType;

    @SerializedName("pending_delivery_price_change_feature")
    public Boolean pendingDeliveryPriceChange;

    @SerializedName("name")
    public String name;

    @SerializedName("next_change")
    public long nextAcceptChange;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("item_cid")
    public String itemId;

    @SerializedName("sequence")
    public int sequence;

    /**
     * Gson runs this no-arg constructor, so isActive starts true when is_active is absent from the
     * JSON.
     */
    public ItemPrice() {
        this.isActive = true;
    }

    /**
     * Fills nextAcceptChange only while it is still zero and only from a nonzero value, so an
     * existing value is never replaced.
     */
    public void mergeNextChange(ItemPrice price) {
        if (price != null && price.nextAcceptChange != 0 && this.nextAcceptChange == 0L) {
            this.nextAcceptChange = price.nextAcceptChange;
        }
    }

    /**
     * Applies only when the update's objectId matches this clientId and carries a positive
     * nextAcceptChange; an update with 0 leaves the current value.
     */
    public void applyPendingUpdate(ItemPendingUpdate change) {
        if (change != null && clientId.equals(change.objectId)) {
            if( change.nextAcceptChange > 0L ) {
                this.nextAcceptChange = change.nextAcceptChange;
            }
        }
    }


    @SerializedName("is_active")
    public boolean isActive;

    public ItemPrice(BigDecimal price) {
        this.price = price;
        this.enabled = true;
        this.isActive = true;
    }

    public ItemPrice(ItemPrice price) {
        super(price);
        this.name = price.name;
        this.sequence = price.sequence;
        this.priceType = price.priceType;
        this.price = price.price;
        this.itemId = price.itemId;
        this.nextAcceptChange = price.nextAcceptChange;
        if (price.stock != null) {
            this.stock = price.stock.copy();
        }
        this.isActive = price.isActive;
    }

    /**
     * Orders by ascending sequence: sequence 2 against 5 gives -3, so the first sorts earlier.
     */
    @Override
    public int compareTo(ItemPrice itemPrice) {
        return this.sequence - itemPrice.sequence;
    }

    public boolean isDeliveryNow() {
        return priceType == ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id;
    }

    @Override
    public boolean equals(Object obj) {
        ItemPrice itemPrice = (ItemPrice) obj;
        return this.clientId.equals(itemPrice.clientId);
    }

    public boolean isFixedOrVariable() {
        return priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id
                || priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id;
    }

    public boolean isFixedOrDeliveryNow() {
        return priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id
                || priceType == ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id;
    }

    /**
     * After mergeFrom, nextAcceptChange is replaced only by a positive value, and price only when
     * this is a delivery-now price and the new price is non-null. isActive is always copied, while
     * name, sequence and type stay as they were.
     */
    public void updateFrom(ItemPrice newObj) {

        super.mergeFrom(newObj);

        if( newObj.nextAcceptChange > 0 ) {
            this.nextAcceptChange = newObj.nextAcceptChange;
        }

        if (this.priceType == ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id
                && newObj.price != null) {
            this.price = newObj.price;
        }

        this.isActive = newObj.isActive;
    }

}
