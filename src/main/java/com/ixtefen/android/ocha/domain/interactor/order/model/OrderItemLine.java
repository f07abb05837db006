/*
 * Prices a group of units of one order item. One unit's price comes from the unit price, the
 * weight, and the enabled options scaled by a multiplier, and the line total multiplies that by
 * the line's own quantity.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import java.math.BigDecimal;
import java.util.List;

public class OrderItemLine {

    public OrderItem item;
    public int quantity;
    public int multiplier = 1;
    public BigDecimal weight;

    public OrderItemLine(OrderItem item) {
        this(item, item.quantity);
    }

    public OrderItemLine(OrderItem item, int quantity) {
        this.item = item;
        this.quantity = quantity;
        this.weight = item.weight;
    }

    /**
     * Values of 0 or below fall back to 1, so option prices are never zeroed or negated.
     */
    public int getMultiplier() {
        if (multiplier<=0) {
            return 1;
        }
        return multiplier;
    }

    public BigDecimal getWeight() {
        if (this.weight == null) {
            return BigDecimal.ONE;
        }
        return weight;
    }

    public BigDecimal getLineTotal() {
        return calculateLineTotal().multiply(new BigDecimal(quantity));
    }

    /**
     * Unlike OrderItem.calculateTotalPrice, this applies the weight whatever the item type, and
     * scales option totals by the multiplier. Example: unit price 40, a null weight read as 1, and
     * one option of 5 with multiplier 2 give 50. getLineTotal with quantity 3 then gives 150.
     */
    public BigDecimal calculateLineTotal() {
        BigDecimal unitPrice = item.itemPrice.unitPrice;

        BigDecimal price = unitPrice.multiply(getWeight());

        if (item.modOptionList != null) {
            for (OrderModOption option : item.modOptionList) {
                if (option.enabled) {
                    BigDecimal optionPrice = option.calculateTotal().multiply(new BigDecimal(getMultiplier()));
                    price = price.add(optionPrice);
                }
            }
        }

        return price;
    }
}
