/*
 * Holds the parts of a delivery order that IxreVex reaches through its cartData link: items,
 * discounts, payments, delivery data, an invoice and extra fees. The fields are package-private,
 * so IxreVex in the same package reads items and deliveryData without getters. The cart field
 * points back to the IxreVex, giving a two-way link that Gson can still write, because
 * IxreVex.cartData is transient.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryData;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.FoodDeliveryInvoice;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson payload behind a IxreVex, joining items, discounts, payments, delivery info and fees;
 * every field may be null when absent.
 */
public class IxreVexData implements Serializable {

    @SerializedName("discounts")
    List<CartDiscount> discounts;

    /**
     * Gson fills this from either the "cart" key or the "order" key, but it always writes it back
     * under "cart".
     */
    @SerializedName(alternate = "order", value = "cart")
    IxreVex cart;

    @SerializedName("items")
    List<CartItem> items;

    @SerializedName("payments")
    List<OrderPayment> payments;

    /**
     * Read directly by IxreVex, which null-checks it before every use.
     */
    @SerializedName("delivery")
    DeliveryData deliveryData;

    @SerializedName("extra_foody")
    FoodDeliveryInvoice extraFoodyData;

    /**
     * Bound to the "extra_fees" key and exposed through getExtraFees.
     */
    @SerializedName("extra_fees")
    List<ExtraFee> mNowExtraFees;

    public DeliveryData getDeliveryData() {
        return deliveryData;
    }

    public IxreVex getCart() {
        return cart;
    }

    /**
     * Sets only this side of the link; the IxreVex's cartData is not updated here.
     */
    public void setCart(IxreVex cart){
        this.cart = cart;
    }

    public List<CartDiscount> getDiscounts() {
        return discounts;
    }

    public FoodDeliveryInvoice getExtraFoodyData() {
        return extraFoodyData;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public  List<ExtraFee> getExtraFees() {
        return mNowExtraFees;
    }

    public List<OrderPayment> getPayments(){
        return payments;
    }
}
