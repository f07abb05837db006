/*
 * Integer codes 0 to 4 for refund reasons, such as returned goods or a cancelled order.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderRefundType {
  REFUND_NA(0),
  REFUND_RETURNED_GOODS(1),
  REFUND_ACCIDENTAL_CHARGE(2),
  REFUND_CANCELED_ORDER(3),
  REFUND_OTHER(4),
  ;

  public final int id;

  OrderRefundType(int id) {
    this.id = id;
  }
}
