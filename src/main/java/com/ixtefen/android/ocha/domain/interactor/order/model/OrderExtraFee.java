/*
 * Extra fee line on an order, mapped to JSON by Gson. It is created either from a cart extra fee
 * or as a copy of another fee.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.HostSyncEntity;
import app.report.SessionState;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderExtraFee extends HostSyncEntity {
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("text")
    public String text;
    @SerializedName("text_en")
    public String textEn;
    @SerializedName("value")
    public BigDecimal value;
    @SerializedName("object_type")
    public int type;
    // Reference to the extra fee
    @SerializedName("object_reference")
    public String extraFeeId;
    @SerializedName("object_value")
    public BigDecimal percent;
    @SerializedName("status")
    public int status;
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("section")
    public int section;

    @SerializedName("order_cid")
    public String orderCid;

    /**
     * uid and deviceId are read from SessionState rather than from the cart fee. value, status and
     * orderCid are not set here and keep their defaults.
     */
    public OrderExtraFee(CartExtraFee cartExtraFee) {
        uid = SessionState.getShopId();
        deviceId = SessionState.getCompanyId();
        section = cartExtraFee.section;
        sequence = cartExtraFee.sequence;
        text = cartExtraFee.text;
        textEn = cartExtraFee.textEn;
        type = cartExtraFee.type;
        extraFeeId = cartExtraFee.extraFeeId;
        percent = cartExtraFee.percent;
    }

    /**
     * Only this constructor presets type to 4. When Gson uses it, the object_type field in the
     * JSON, if present, overwrites that value.
     */
    public OrderExtraFee() {
        type=4;
    }

    /**
     * Copies every field this class declares, including value, status and orderCid. The base-class
     * part is copied separately by super(otherExtraFee) in the copy constructor.
     */
    private void copyFrom(OrderExtraFee extraFee) {
        uid = extraFee.uid;
        deviceId = extraFee.deviceId;
        section = extraFee.section;
        sequence = extraFee.sequence;
        text = extraFee.text;
        textEn = extraFee.textEn;
        value = extraFee.value;
        type = extraFee.type;
        extraFeeId = extraFee.extraFeeId;
        status = extraFee.status;
        orderCid = extraFee.orderCid;
        percent = extraFee.percent;
    }

    public OrderExtraFee(OrderExtraFee otherExtraFee) {
        super(otherExtraFee);
        copyFrom(otherExtraFee);
    }
}
