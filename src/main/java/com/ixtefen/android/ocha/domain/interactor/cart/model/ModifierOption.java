/*
 * Holds one modifier option chosen on a cart line: its set and option ids and names, a quantity
 * and a unit price. It is built from a catalog option, or copied with copyOf or copy. copyOf
 * restamps the ids from the session and keeps the source option and modifier set, while copy keeps
 * the ids and the ingredient. getTotalPrice gives the unit price times the quantity.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.base.SyncEntity;
import app.model.modifier.ModifierSet;
import ingredient.Ingredient;
import app.report.SessionState;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ModifierOption extends SyncEntity {

    @SerializedName("mod_set_cid")
    public String modSetClientId;
    @SerializedName("mod_set_name")
    public String modSetName;
    @SerializedName("mod_opt_cid")
    public String modOptionClientId;
    @SerializedName("mod_opt_name")
    public String modOptionName;
    @SerializedName("mod_quantity")
    public int modQuantity = 1; // Default quantity is 1.
    @SerializedName("unit_price")
    public BigDecimal unitPrice;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("uid")
    public long userId;

    /**
     * These three links are transient, so Gson leaves them out, and they stay null on options read
     * from JSON.
     */
    public transient app.model.modifier.ModifierOption sourceOption = null;
    public transient ModifierSet modifierSet = null;

    public transient Ingredient ingredient = null;

    public ModifierOption() {
    }

    public static ModifierOption copyOf(ModifierOption obj) {
        ModifierOption mo = new ModifierOption(obj.unitPrice);
        mo.modSetClientId = obj.modSetClientId;
        mo.modSetName = obj.modSetName;
        mo.modOptionClientId = obj.modOptionClientId;
        mo.modOptionName = obj.modOptionName;
        mo.userId = SessionState.getShopId();
        mo.deviceId = SessionState.getCompanyId();
        mo.sourceOption = obj.sourceOption;
        mo.modifierSet = obj.modifierSet;
        mo.modQuantity = obj.modQuantity;
        return mo;
    }

    public ModifierOption copy() {
        ModifierOption mo = new ModifierOption(unitPrice);
        mo.modSetClientId = modSetClientId;
        mo.modSetName = modSetName;
        mo.modOptionClientId = modOptionClientId;
        mo.modOptionName = modOptionName;
        mo.ingredient = ingredient;
        mo.userId = userId;
        mo.deviceId = deviceId;
        mo.modQuantity = modQuantity;
        return mo;
    }

    public ModifierOption(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * The catalog option's stock becomes the ingredient, sourceOption and modifierSet stay null,
     * and quantity is 1.
     */
    public ModifierOption(app.model.modifier.ModifierOption obj) {
        this(obj.price);
        this.modSetClientId = obj.modSetClientId;
        this.modSetName = obj.modifierClientId;
        this.modOptionClientId = obj.clientId;
        this.modOptionName = obj.name;
        this.ingredient = obj.stock;
        this.userId = SessionState.getShopId();
        this.deviceId = SessionState.getCompanyId();
        this.modQuantity = 1;
    }

    /**
     * unitPrice must be set; for example, 15.50 with quantity 2 gives 31.00.
     */
    public BigDecimal getTotalPrice() {
        return unitPrice.multiply(new BigDecimal(modQuantity));
    }
}
