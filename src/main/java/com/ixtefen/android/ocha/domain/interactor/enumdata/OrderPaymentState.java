/*
 * Integer codes 0 to 4 for an order's payment state, including partial and full refund.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentState {
  PAY_STATE_NA(0),
  PAY_PAID(1),
  PAY_CANCELLED(2),
  PAY_PARTIAL_REFUND(3),
  PAY_FULL_REFUND(4),
  ;

  public final int id;

  OrderPaymentState(int id) {
    this.id = id;
  }
}
