/*
 * Groups everything Gson parses for one order: the order record, detail, items, payments, tables,
 * taxes, discounts, fees, refunds, void identity, delivery data and a food delivery invoice. The
 * fields are package-private, so DeliveryOrder in the same package reads them directly. Other
 * packages go through the getters, which return the stored objects themselves, so changes made
 * through them affect the pack. It implements Serializable so a pack can go through Java
 * serialization, which needs every field's type to be serializable as well.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.order.model;

import app.common.table.TableSnapshot;

import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryData;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.FoodDeliveryInvoice;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDetail;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderIdentity;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderPack implements Serializable {

    /**
     * A DeliveryOrder whose own orderTime is the value the outer DeliveryOrder's time getters and
     * setter use.
     */
    @SerializedName("order")
    DeliveryOrder order;

    @SerializedName("detail")
    OrderDetail detail;

    @SerializedName("items")
    List<OrderItem> items;

    @SerializedName("payments")
    List<OrderPayment> payments;

    @SerializedName("tables")
    List<TableSnapshot> tables;

    @SerializedName("taxes")
    List<OrderTax> taxes;

    @SerializedName("discounts")
    List<OrderDiscount2> discounts;

    /**
     * Holds the fees of every object type; DeliveryOrder splits them into type-2 entries and other
     * fees.
     */
    @SerializedName("extra_fees")
    List<ExtraFee> mNowExtraFees;

    @SerializedName("refunds")
    List<OrderRefundRecord> refunds;

    @SerializedName("voided")
    OrderIdentity voided;

    @SerializedName("delivery")
    DeliveryData deliveryData;

    @SerializedName("extra_foody")
    FoodDeliveryInvoice extraFoodyData;

    public List<OrderDiscount2> getDiscounts() {
        return discounts;
    }

    public FoodDeliveryInvoice getExtraFoodyData() {
        return extraFoodyData;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public List<ExtraFee> getNowExtraFees() {
        return mNowExtraFees;
    }

    public DeliveryOrder getOrder() {
        return order;
    }

    public List<OrderPayment> getPayments() {
        return payments;
    }
}
