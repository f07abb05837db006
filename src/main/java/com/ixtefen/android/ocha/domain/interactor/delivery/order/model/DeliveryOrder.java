/*
 * Wraps an order pack received as JSON and exposes delivery order fields and money totals read
 * from it. Nearly every getter goes through the transient orderPack field. When the pack, or the
 * part a getter needs, is absent, the getter returns zero, an empty string, null or a default
 * payment type. The totals are summed lazily on their first call into transient cache fields and
 * kept afterwards, so the pack should be fully set before any total is read. Extra fees in the
 * pack are split by object type into fee entries and other fees. Each total adds one of those
 * lists, or the discounts, items or payments.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.order.model;

import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DeliveryOrder extends OrderDraft {

    /**
     * Transient, so neither Gson nor Java serialization writes or fills it; it has to be assigned
     * after parsing, and until then every getter below returns its fallback.
     */
    public transient OrderPack orderPack;

    // Order time in seconds
    @SerializedName("order_time")
    long orderTime;

    /**
     * Reads the order time from the nested order inside the pack, not from this object's own
     * orderTime field, returning 0 when either is missing.
     */
    public long getOrderTime() {
        if (orderPack != null && orderPack.order != null) {
            return orderPack.order.orderTime;
        }

        return 0L;
    }

    /**
     * Converts the nested order's seconds to milliseconds on long values: 1500 seconds becomes
     * 1,500,000.
     */
    public long getOrderTimeMillis() {
        if (orderPack != null && orderPack.order != null) {
            return orderPack.order.orderTime * 1000L;
        }

        return 0L;
    }

    /**
     * Only the first payment's type is reported, so an order with several payments still yields
     * one type; PAY_NA's id covers a missing pack, a null list or an empty one.
     */
    public int getPaymentType() {
        if (orderPack != null && orderPack.payments != null && !orderPack.payments.isEmpty()) {
            return orderPack.payments.get(0).type;
        }

        return OrderPaymentType.PAY_NA.id;
    }

    /**
     * Returns the pack's list itself rather than a copy, and it may be null even when the pack
     * exists.
     */
    public List<OrderPayment> getPayments() {
        if (orderPack != null) {
            return orderPack.payments;
        }

        return null;
    }

    public long getDeliveryTimestamp() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getPickupTimeMillis();
        }

        return 0L;
    }

    public String getDeliveryContact() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getProviderNote();
        }

        return "";
    }

    /**
     * Like getPaymentType, takes the value from the first payment only; an empty string stands for
     * no payment.
     */
    public String getReceiptNumber() {
        if (orderPack != null && orderPack.payments != null && !orderPack.payments.isEmpty()) {
            return orderPack.payments.get(0).receiptNumberV2;
        }

        return "";
    }

    public BigDecimal getMoneyPayable() {
        return moneyPayable;
    }

    /**
     * Cached sum for getExtraFeesTotal; null means not yet computed, and it is never reset once
     * set.
     */
    private transient BigDecimal cachedExtraFeesTotal = null;

    /**
     * Sums the type-2 fee entries, skipping entries whose value is null: for values 10, null and 5
     * the total is 15. A missing pack gives zero, and that zero is cached too.
     */
    public BigDecimal getExtraFeesTotal() {
        if (cachedExtraFeesTotal == null) {
            cachedExtraFeesTotal = BigDecimal.ZERO;
            List<OrderExtraFee> orderExtraFees = getExtraFeeEntries();
            if (orderExtraFees != null) {
                for (OrderExtraFee orderExtraFee : orderExtraFees) {
                    if (orderExtraFee.value != null) {
                        cachedExtraFeesTotal = cachedExtraFeesTotal.add(orderExtraFee.value);
                    }
                }
            }
        }
        return cachedExtraFeesTotal;
    }


    private transient BigDecimal cachedDiscountsTotal = null;

    /**
     * Adds each discount's discountedValue on the first call and keeps the sum; no pack or no
     * discounts gives zero.
     */
    public BigDecimal getDiscountsTotal() {
        if (cachedDiscountsTotal == null) {
            cachedDiscountsTotal = BigDecimal.ZERO;
            List<OrderDiscount2> orderDiscounts = getDiscounts();
            if (orderDiscounts != null) {
                for (OrderDiscount2 orderDiscount : orderDiscounts) {
                    cachedDiscountsTotal = cachedDiscountsTotal.add(orderDiscount.discountedValue);
                }
            }
        }
        return cachedDiscountsTotal;
    }

    private transient BigDecimal cachedOtherFeesTotal = null;

    /**
     * Sums the fees that are not type 2, the complement of getExtraFeesTotal, so the two totals
     * together cover every fee that has a value.
     */
    public BigDecimal getOtherFeesTotal() {
        if (cachedOtherFeesTotal == null) {
            cachedOtherFeesTotal = BigDecimal.ZERO;
            List<ExtraFee> extraFees = getOtherFees();
            if (extraFees != null) {
                for (ExtraFee extraFee : extraFees) {
                    if (extraFee.getValue() != null) {
                        cachedOtherFeesTotal = cachedOtherFeesTotal.add(extraFee.getValue());
                    }
                }
            }
        }
        return cachedOtherFeesTotal;
    }

    private transient BigDecimal cachedItemsTotal = null;

    /**
     * Counts only enabled items whose status lacks the out-of-stock bit. Each counted item's
     * moneyNominal is overwritten with calculateTotalPrice times quantity, so 25 times 3 gives 75,
     * which is then added. The items are changed this way only on the first call, since later
     * calls return the cache.
     */
    public BigDecimal getItemsTotal() {
        if (cachedItemsTotal == null) {
            cachedItemsTotal = BigDecimal.ZERO;
            List<OrderItem> itemEntries = getItems();
            if (itemEntries != null) {
                for (OrderItem entry : itemEntries) {
                    if (entry.enabled &&
                            (entry.status & OrderStatus.ORDER_STATUS_OUT_OF_STOCK.id) <= 0) {
                        // Stores the line total on the item as its nominal money
                        entry.moneyNominal = entry.calculateTotalPrice().multiply(BigDecimal.valueOf(entry.quantity));
                        BigDecimal totalPrice = entry.moneyNominal;
                        cachedItemsTotal = cachedItemsTotal.add(totalPrice);
                    }
                }
            }
        }
        return cachedItemsTotal;
    }

    private transient BigDecimal cachedPaymentsTotal = null;

    /**
     * Adds moneyCollected from every payment returned by getPayments once and caches the sum; no
     * pack or no payments gives zero.
     */
    public BigDecimal getPaymentsTotal() {
        if (cachedPaymentsTotal == null) {
            cachedPaymentsTotal = BigDecimal.ZERO;
            List<OrderPayment> paymentEntries = getPayments();
            if (paymentEntries != null) {
                for (OrderPayment paymentEntry : paymentEntries) {
                    cachedPaymentsTotal = cachedPaymentsTotal.add(paymentEntry.moneyCollected);
                }
            }
        }
        return cachedPaymentsTotal;
    }

    public int getDeliveryStatus() {
        return orderPack != null && orderPack.deliveryData != null ? orderPack.deliveryData.getDeliveryStatus() : 0;
    }

    /** The delivery provider's reference code for this order. */
    public String getDeliveryCode() {
        return orderPack != null && orderPack.deliveryData != null ? orderPack.deliveryData.getProviderReferenceCode() : null;
    }

    /**
     * Does nothing when there is no pack or delivery data, so the status change is dropped in that
     * case.
     */
    public void setDeliveryStatus(int status) {
        if(orderPack != null && orderPack.deliveryData != null) {
             orderPack.deliveryData.setDeliveryStatus(status);
        }
    }

    /**
     * Writes the nested order's time in seconds, the same field getOrderTime and
     * getOrderTimeMillis read; it does nothing without a pack or nested order.
     */
    public void setOrderTime(long timeInSecond) {
        if(orderPack != null && orderPack.order != null) {
            orderPack.order.orderTime = timeInSecond;
        }
    }

    /**
     * Builds a new list on each call from the pack's fees whose object type is 2, copying text to
     * name, English text to label and the value. Fees of other types go to getOtherFees instead,
     * so types 2, 1, 2 give two entries here and one there. Returns null, not an empty list, when
     * the pack or its fee list is missing.
     */
    public List<OrderExtraFee> getExtraFeeEntries() {
        if (orderPack == null || orderPack.mNowExtraFees == null) {
            return null;
        }
        List<OrderExtraFee> orderExtraFees = new ArrayList<>();
        for (ExtraFee extraFee : orderPack.mNowExtraFees) {
            if (extraFee.getObjectType() == 2) {
                OrderExtraFee orderExtraFee = new OrderExtraFee();
                orderExtraFee.name = extraFee.getText();
                orderExtraFee.label = extraFee.getTextEn();
                orderExtraFee.value = extraFee.getValue();
                orderExtraFees.add(orderExtraFee);
            }
        }
        return orderExtraFees;
    }

    public String getDeliveryName() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getCustomerName();
        }
        return "";
    }

    public String getDeliveryPhone() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getCustomerNote();
        }
        return "";
    }

    public String getDeliveryAddress() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getProviderReferenceCode();
        }
        return "";
    }

    /**
     * Returns the same delivery status value as getDeliveryStatus, with 0 as the fallback.
     */
    public int getDeliveryType() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getDeliveryStatus();
        }
        return 0;
    }

    /**
     * Delivery time in milliseconds taken from the delivery data, or 0 without it.
     */
    public long getDeliveryDate() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getDeliveryTimeMillis();
        }
        return 0L;
    }

    /**
     * Null when either the pack or its discount list is missing; otherwise it is the pack's own
     * list.
     */
    public List<OrderDiscount2> getDiscounts() {
        if(orderPack == null) return null;
        if(orderPack.discounts != null) {
            return orderPack.discounts;
        }
        return null;
    }

    /**
     * Returns a new list of the pack's fees whose object type is not 2, keeping the original
     * ExtraFee objects; null when there is no pack or fee list.
     */
    public List<ExtraFee> getOtherFees() {
        if (orderPack == null || orderPack.mNowExtraFees == null) {
            return null;
        }
        List<ExtraFee> extraFees = new ArrayList<>();
        for (ExtraFee extraFee : orderPack.mNowExtraFees) {
            if (extraFee.getObjectType() != 2) {
                extraFees.add(extraFee);
            }
        }
        return extraFees;
    }

    public List<OrderItem> getItems() {
        if(orderPack != null) {
            return orderPack.items;
        }
        return null;
    }

    /**
     * Returns the delivery data's uid, or 0 without delivery data.
     */
    public long getDeliveryCreatedTime() {
        if(orderPack != null && orderPack.deliveryData != null) {
            return orderPack.deliveryData.getUid();
        }
        return 0L;
    }
}
