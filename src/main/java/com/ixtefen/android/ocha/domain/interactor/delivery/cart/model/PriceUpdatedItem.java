/*
 * Cart item paired with the new_price reported for it, held as a BigDecimal so decimal amounts
 * keep their exact scale.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceUpdatedItem implements Serializable {

    @SerializedName("item")
    public CartItem cartItem;

    @SerializedName("new_price")
    public BigDecimal newPrice;
}
