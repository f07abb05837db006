/*
 * Represents an extra fee on a cart. It is made from a named decimal value in the current session
 * or copied from another fee. The source's value goes to percent (JSON object_value), while the
 * constructor leaves value at its zero default. Copies use the private copyFrom, and copyAllFrom
 * runs the base-class copy first.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.base.HostSyncEntity;
import app.report.SessionState;
import app.value.NamedDecimalValue;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CartExtraFee extends HostSyncEntity implements Comparable<CartExtraFee> {

    @SerializedName("object_reference")
    public String extraFeeId;
    @SerializedName("text")
    public String text;
    @SerializedName("text_en")
    public String textEn;
    @SerializedName("object_value")
    public BigDecimal percent;
    @SerializedName("value")
    public BigDecimal value = BigDecimal.ZERO;
    @SerializedName("object_type")
    public int type;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("section")
    public int section;
    @SerializedName("cart_cid")
    public String cartCid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("uid")
    public long uid;

    public CartExtraFee() {
    }

    public CartExtraFee(CartExtraFee obj) {
        super(obj);
        copyFrom(obj);
    }

    /**
     * Copies the base fields and host id like HostSyncEntity.copyAllFrom, then every fee field.
     */
    public void copyAllFrom(CartExtraFee obj) {
        super.copyAllFrom(obj);
        if (obj != null) {
            copyFrom(obj);
        }
    }

    private void copyFrom(CartExtraFee obj) {
        this.uid = obj.uid;
        this.deviceId = obj.deviceId;
        this.section = obj.section;
        this.sequence = obj.sequence;
        this.text = obj.text;
        this.textEn = obj.textEn;
        this.percent = obj.percent;
        this.type = obj.type;
        this.extraFeeId = obj.extraFeeId;
        this.cartCid = obj.cartCid;
        this.value = obj.value;
    }

    /**
     * text and textEn both get the source name. section, sequence, cartCid and value keep their
     * defaults.
     */
    public CartExtraFee(NamedDecimalValue obj) {
        this.uid = SessionState.getShopId();
        this.deviceId = SessionState.getCompanyId();
        this.text = obj.name;
        this.textEn = obj.name;
        this.percent = obj.value;
        this.type = obj.type;
        this.extraFeeId = obj.clientId;
    }

    /**
     * Joins clientId with 1 when enabled or 0 when not. For example, client id f1 that is enabled
     * gives f11, so toggling a fee changes its key.
     */
    public String getKey() {
        return clientId + (enabled ? 1 : 0) + "";
    }

    @Override
    public int compareTo(CartExtraFee o) {
        // Ignores letter case through toLowerCase in the default locale, so Service and service
        // compare equal.
        return text.toLowerCase().compareTo(o.text.toLowerCase());
    }

}
