/*
 * Integer codes for order cancel reasons; 81 is declared before 79, so ordinal() does not track
 * id.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum FoodyOrderCancelReasonType {
  CANCEL_REASON_TYPE_NA(0),
  CANCEL_REASON_SHOP_RESTAURANT_CLOSED(81),
  CANCEL_REASON_OUT_OF_STOCK(79),

  ;

  public final int id;

  FoodyOrderCancelReasonType(int id) {
    this.id = id;
  }
}
