/*
 * Models one payment method line with its amounts, payment status and a raw body string. copyFrom
 * builds a new line from the source's amounts, while updateFrom pulls result fields onto an
 * existing line. needsRetry reads the type and paymentStatus together.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import androidx.annotation.NonNull;

import app.report.SessionState;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderPaymentMethod extends OrderBase {
    @SerializedName("body")
    public String body;

    @SerializedName("reference_number")
    public String referenceNumber;

    @SerializedName("money_to_pay")
    public BigDecimal moneyToPay;

    @SerializedName("money_to_reward")
    public BigDecimal moneyToReward;
    @SerializedName("payment_type")
    public int type;

    @SerializedName("payment_status")
    public int paymentStatus;

    @SerializedName("money_rounding")
    public BigDecimal moneyRounding;
    @SerializedName("money_tips")
    public BigDecimal moneyTips;
    @SerializedName("money_collected")
    public BigDecimal moneyCollected;
    /**
     * A value of 0 means no channel, and OrderPayment.hasShopeePayChannel tests for nonzero.
     */
    @SerializedName("shopeepay_payment_channel")
    public int shopeepayPaymentChannel = 0;

    /**
     * These transient fields are kept out of JSON. OrderPayment.copyMethodTempIds copies tempId
     * across by clientId.
     */
    public transient String tempId;
    public transient BigDecimal moneyChange;
    public transient long timestamp;
    public transient PointsBalance extraInfo;

    public OrderPaymentMethod() {
    }

    /**
     * Unlike the other models' copyFrom, there is no base copy here. The line gets a fresh
     * clientId and enabled set to true. referenceNumber, paymentStatus, status and tempId are not
     * copied, so they keep their current values, which are defaults on a new instance.
     */
    public void copyFrom(OrderPaymentMethod method) {
        //clientId
        this.clientId = SessionState.generateId();
        //enabled
        this.enabled = true;
        //type
        this.type = method.type;
        //money_to_pay
        this.moneyToPay = method.moneyToPay;
        this.moneyToReward = method.moneyToReward;
        //money_rounding
        this.moneyRounding = method.moneyRounding;
        this.moneyTips = method.moneyTips;
        this.moneyCollected = method.moneyCollected;
        this.body = method.body;
        this.shopeepayPaymentChannel = method.shopeepayPaymentChannel;
    }

    public void updateFrom(OrderPaymentMethod method) {
        // The base merge runs first, then referenceNumber, paymentStatus, body and channel are
        // overwritten from the source. The amounts and type stay as they were.
        mergeAllFrom(method);

        this.referenceNumber = method.referenceNumber;
        this.paymentStatus = method.paymentStatus;
        this.body = method.body;
        this.shopeepayPaymentChannel = method.shopeepayPaymentChannel;
    }

    public boolean needsRetry() {
        // The dynamic type needs a retry unless it succeeded. The other type listed needs one
        // unless it is pending or succeeded, so a pending one is left to finish. Every other type
        // returns false.
        return (type == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id && paymentStatus != OrderPaymentMethodStatus.STATUS_SUCCEEDED.id)
            || (type == OrderPaymentType.PAY_AIRPAY_BSC.id && paymentStatus != OrderPaymentMethodStatus.STATUS_PENDING.id
                                                    && paymentStatus != OrderPaymentMethodStatus.STATUS_SUCCEEDED.id);
    }

    @NonNull
    @Override
    public String toString() {
        return "OrderPaymentMethod{" +
            "type=" + type +
            ", body='" + body + '\'' +
            ", referenceNumber='" + referenceNumber + '\'' +
            ", moneyToPay=" + moneyToPay +
            ", moneyToReward=" + moneyToReward +
            ", paymentStatus=" + paymentStatus +
            ", moneyRounding=" + moneyRounding +
            ", moneyTips=" + moneyTips +
            ", moneyCollected=" + moneyCollected +
            ", shopeepayPaymentChannel=" + shopeepayPaymentChannel +
            '}';
    }
}
