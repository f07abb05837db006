/*
 * Integer codes for a payment method's refund state; STATUS_SUCCEEDED is 1 here but 2 in
 * OrderPaymentMethodStatus.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentMethodRefundStatus {
  STATUS_NA(0),
  STATUS_SUCCEEDED(1),
  STATUS_PENDING(2),
  STATUS_FAILED(3),
  ;

  public final int id;

  OrderPaymentMethodRefundStatus(int id) {
    this.id = id;
  }

}
