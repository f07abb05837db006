/*
 * Holds the data for refunding one payment: names and ids, payment and refund types, the paid,
 * refundable and refund amounts, the reason, and the payment's methods. It is java.io Serializable
 * so it can be passed along whole. isShopeePayChannelAvailable decides availability from the
 * payment type and, for one currency code, from the selected method.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import androidx.annotation.NonNull;

import app.report.DecimalConfig;
import app.report.OrderBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RefundPaymentData implements Serializable {

    public String name;
    public String paymentId;
    public String paymentMethodId;
    public String reason;

    public int sequence;
    public int paymentType;
    public int refundPaymentType;
    public String customerRef;

    public BigDecimal paymentValue;
    public BigDecimal refundableValue;
    public BigDecimal refundValue;
    public int refundType;

    public boolean isAllowSelectingRefundType = false;

    public boolean isSplitAmount = false;

    /**
     * Nullable.
     */
    public List<OrderPaymentMethod> paymentMethods;

    /**
     * For "thai" the selected payment method must also have a ShopeePay channel;
     * elsewhere only the payment type is checked.
     */
    public boolean isShopeePayChannelAvailable() {
        // The type check runs first because both branches below depend on it.
        boolean isAirPay = OrderBuilder.isAirpayBscOrDynamic(paymentType);

        if (DecimalConfig.getCurrencyCode().equals("thai")) {
            if (!isAirPay) {
                return false;
            }
            OrderPaymentMethod paymentMethod = null;
            // Finds the method whose clientId equals paymentMethodId and takes the first match; a
            // null list or id leaves no match, so the result is false.
            if (paymentMethods != null && paymentMethodId != null) {
                for (OrderPaymentMethod it : paymentMethods) {
                    if (paymentMethodId.equals(it.clientId)) {
                        paymentMethod = it;
                        break;
                    }
                }
            }
            if (paymentMethod == null) {
                return false;
            }
            // Example: a matched method with channel 0 gives false, and any non-zero channel gives
            // true.
            return paymentMethod.shopeepayPaymentChannel != 0;
        } else {
            return isAirPay;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field for logging; the methods list prints through each element's own
        // toString.
        return "PaymentRefundUIData{" +
                "name='" + name + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", paymentMethodId='" + paymentMethodId + '\'' +
                ", paymentType=" + paymentType +
                ", refundPaymentType=" + refundPaymentType +
                ", customerRef='" + customerRef + '\'' +
                ", paymentValue=" + paymentValue +
                ", refundableValue=" + refundableValue +
                ", refundValue=" + refundValue +
                ", refundType=" + refundType +
                ", reason='" + reason + '\'' +
                ", sequence=" + sequence +
                ", isAllowSelectingRefundType=" + isAllowSelectingRefundType +
                ", isSplitAmount=" + isSplitAmount +
                ", paymentMethods=" + paymentMethods +
                '}';
    }
}
