/*
 * Integer codes for order reject reasons, running 0 to 5 in declaration order, so id equals
 * ordinal() for every entry.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum FoodyOrderRejectReasonType {
  REJECT_REASON_TYPE_NA(0),
  REJECT_REASON_TYPE_WRONG_MENU(1),
  REJECT_REASON_TYPE_RESTAURANT_BUSY(2),
  REJECT_REASON_TYPE_RESTAURANT_CLOSED(3),
  REJECT_REASON_TYPE_WRONG_COMMISSION(4),
  REJECT_REASON_TYPE_CUSTOM(5),

  ;

  public final int id;

  FoodyOrderRejectReasonType(int id) {
    this.id = id;
  }
}
