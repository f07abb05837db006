/*
 * Integer codes for order payment methods.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderPaymentType {
  /**
   * The only negative code, so ids here are not ordinal-based; PAY_NA follows at 0.
   */
  PAY_NON_CASH(-1),
  PAY_NA(0),
  PAY_CASH(1),
  PAY_CARD(2),
  PAY_GIFT_CARD(3),
  PAY_CHECKUE(4),
  PAY_OTHER(5),
  PAY_MPOS(6),
  PAY_POINT(7),
  PAY_POINT_ITEM_REDEEM(8),
  PAY_VISACARD(9),
  PAY_MASTERCARD(10),
  PAY_BANKTRANSFER(11),
  PAY_ATM(12),
  PAY_JCB(13),
  PAY_FOODY_SETTLEMENT(14),
  PAY_AIRPAY_BSC(15),
  /**
   * Code 16 is unused; numbering jumps from 15 to 17 here.
   */
  PAY_AIRPAY_CSB_STATIC(17),
  PAY_AIRPAY_CSB_DYNAMIC(18),
  MULTIPLE_METHOD(19),
  PAY_TRANSFER_PROMPT(20),
  ;

  public final int id;

  OrderPaymentType(int id) {
    this.id = id;
  }

}
