/*
 * Holds the price chosen for one cart line. It is made from a catalog ItemPrice, copied for
 * another line, or copied whole with copyAllFrom. cartItemId links it to its line and is
 * transient, so it stays out of the JSON. buildKey gives the text that CartItem.buildSignature
 * uses to tell prices apart.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.base.HostSyncEntity;
import app.item.ItemPrice;
import app.report.SessionState;
import app.report.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CartItemPrice extends HostSyncEntity {

    @SerializedName("item_price_cid")
    public String itemPriceId;
    @SerializedName("price_name")
    public String name;
    @SerializedName("unit_price")
    public BigDecimal price;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("uid")
    public long uid;

    public transient String cartItemId;

    public CartItemPrice() {
    }

    /**
     * The name is empty, not null, unless nonDefault is set and the source has both an item id and
     * a name. price must be non-null.
     */
    public CartItemPrice(String cartItemId, ItemPrice price, boolean nonDefault) {
        this.name = "";
        // The price name is only kept for items with several prices.
        if (nonDefault && !StringUtils.isEmpty(price.itemId) && !StringUtils.isEmpty(price.name)) {
            this.name = price.name;
        }
        this.price = price.price;
        this.itemPriceId = price.clientId;
        this.cartItemId = cartItemId;
        this.deviceId = SessionState.getCompanyId();
        this.uid = SessionState.getShopId();
    }

    /**
     * Copies only the name, price and price id into a fresh instance, relinks it to cartItemId and
     * restamps the ids from the session. No base fields of srcPrice are copied.
     */
    public static CartItemPrice copyForCartItem(CartItemPrice srcPrice, String cartItemId) {
        CartItemPrice price = new CartItemPrice();
        price.name = srcPrice.name;
        price.price = srcPrice.price;
        price.itemPriceId = srcPrice.itemPriceId;
        price.cartItemId = cartItemId;
        price.deviceId = SessionState.getCompanyId();
        price.uid = SessionState.getShopId();
        return price;
    }

    /**
     * Copies the base fields and host id like HostSyncEntity.copyAllFrom, then every price field.
     */
    public void copyAllFrom(CartItemPrice obj) {
        super.copyAllFrom(obj);
        if (obj != null) {
            this.itemPriceId = obj.itemPriceId;
            this.name = obj.name;
            this.price = obj.price;
            this.deviceId = obj.deviceId;
            this.uid = obj.uid;
            this.cartItemId = obj.cartItemId;
        }
    }

    /**
     * Runs only the base-class merge; this method itself leaves the name, price and the ids
     * declared here untouched.
     */
    public void mergePriceFrom(CartItemPrice cartItemPrice) {
        super.mergeAllFrom(cartItemPrice);
    }

    /**
     * Joins the name, plain price and price id, writing nulls as empty text. For example, Large,
     * 45.50 and p1 give Large45.50p1. toPlainString avoids exponent form, but 45.5 and 45.50 still
     * give different keys.
     */
    public String buildKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(name == null ? "" : name);
        sb.append(price == null ? "" : price.toPlainString());
        sb.append(itemPriceId == null ? "" : itemPriceId);
        return sb.toString();
    }
}
