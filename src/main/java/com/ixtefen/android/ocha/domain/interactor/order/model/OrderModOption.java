/*
 * One modifier option applied to an order item, copied from the cart's modifier option. Its price
 * is the unit price times the modifier quantity.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderModOption extends OrderBase {

    @SerializedName("mod_set_cid")
    public String modSetClientId;

    @SerializedName("mod_opt_cid")
    public String modOptionClientId;

    @SerializedName("mod_set_name")
    public String modSetName;

    @SerializedName("mod_opt_name")
    public String modOptionName;

    @SerializedName("unit_price")
    public BigDecimal unitPrice;

    /**
     * Defaults to 1, but the cart constructor overwrites it with the cart option's quantity.
     */
    @SerializedName("mod_quantity")
    public int modQuantity = 1;

    public OrderModOption(ModifierOption modifierOption) {
        this.modOptionClientId = modifierOption.modOptionClientId;
        this.modSetName = modifierOption.modSetName;
        this.modOptionName = modifierOption.modOptionName;
        this.modSetClientId = modifierOption.modSetClientId;
        this.unitPrice = modifierOption.unitPrice;
        this.modQuantity = modifierOption.modQuantity;
    }

    /**
     * Example: unit price 12.50 with modQuantity 2 gives 25.00. OrderItem and OrderItemLine add
     * this for each enabled option.
     */
    public BigDecimal calculateTotal() {
        return this.unitPrice.multiply(new BigDecimal(modQuantity));
    }
}
