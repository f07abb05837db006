/*
 * Integer codes for payment method states; 0 to 8 are contiguous, and STATUS_NETWORK_FAIL is set
 * apart at 100, so id cannot be taken from ordinal().
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentMethodStatus {
  STATUS_NA(0),

  STATUS_INIT(1),
  STATUS_SUCCEEDED(2),
  STATUS_PENDING(3),
  STATUS_FAILED(4),
  STATUS_CANCELED(5),
  STATUS_REFUNDED(6),
  STATUS_REFUND_PENDING(7),
  PAYMENT_AMOUNT_LESS_THAN_MIN(8),
  STATUS_NETWORK_FAIL(100),

  ;


  public final int id;

  OrderPaymentMethodStatus(int id) {
    this.id = id;
  }

}
