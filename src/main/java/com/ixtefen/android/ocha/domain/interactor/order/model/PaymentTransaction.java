/*
 * Wraps optional pay and refund sections parsed from JSON. Getters return fallbacks when a section
 * is missing: an empty string, 0 or null.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PaymentTransaction {

  @SerializedName("pay")
  PayInfo payInfo;

  @SerializedName("refund")
  RefundInfo refundInfo;

  public String getApBuyerRef() {
    if (payInfo != null) {
      return payInfo.apBuyerRef;
    }
    // Gives an empty string only when the pay section is missing. If the section is present but
    // has no buyer ref, the result is null.
    return "";
  }

  public long getPayTxnTime() {
    if (payInfo != null && payInfo.txnTime != null) {
      return payInfo.txnTime;
    }
    // A missing section or time both give 0, and the Long is checked so unboxing null can't throw.
    return 0;
  }

  public BigDecimal getPayAmount() {
    if (payInfo != null) {
      return payInfo.amount;
    }
    // Unlike the other getters, this one returns null, not zero, when there is no pay section.
    return null;
  }

  public long getRefundTxnTime() {
    if (refundInfo != null && refundInfo.txnTime != null) {
      return refundInfo.txnTime;
    }
    return 0;
  }

  public static class PayInfo {

    @SerializedName("ap_buyer_ref")
    String apBuyerRef;

    @SerializedName("ocha_txn_time")
    Long txnTime;

    /**
     * Has no SerializedName, so Gson matches it to the JSON key amount by field name.
     */
    BigDecimal amount;
  }

  public static class RefundInfo {

    @SerializedName("ocha_txn_time")
    Long txnTime;
  }
}
