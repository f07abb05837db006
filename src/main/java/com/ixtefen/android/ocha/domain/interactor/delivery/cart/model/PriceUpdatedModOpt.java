/*
 * Modifier option paired with its new BigDecimal price, plus a transient modifierName that is set
 * locally and skipped by Gson.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceUpdatedModOpt implements Serializable {

    @SerializedName("mod_opt")
    public ModifierOption cartItemModifierOption;

    @SerializedName("new_price")
    public BigDecimal newPrice;

    public transient String modifierName;
}
