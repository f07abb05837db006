/*
 * Price chosen for an order item, copied from the cart's item price: its id, its name as priceName
 * and its price as unitPrice. OrderItem and OrderItemLine both use unitPrice as the per-unit
 * price.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderItemPrice extends OrderBase {

	@SerializedName("item_price_cid")
	public String itemPriceId;

	@SerializedName("price_name")
    public String priceName;

    @SerializedName("unit_price")
    public BigDecimal unitPrice;


    public OrderItemPrice() {}

    public OrderItemPrice(CartItemPrice cartItemPrice) {
        itemPriceId = cartItemPrice.itemPriceId;
        priceName = cartItemPrice.name;
        unitPrice = cartItemPrice.price;
    }
}
