/*
 * Maps cash drawer actions to integer codes and converts both ways, with null or unmatched input
 * falling back to DRAWER_ACT_NA or 0.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CashFlowType {
  DRAWER_ACT_NA(0),
  DRAWER_ACT_CASH_SALE(1),
  DRAWER_ACT_CASH_REFUND(2),
  DRAWER_ACT_PAY_IN(3),
  DRAWER_ACT_PAY_OUT(4),
  DRAWER_ACT_VOID_ORDER(5),
  DRAWER_ACT_TIPS(6),
  ;

  public final int id;

  CashFlowType(int id) {
    this.id = id;
  }

  /**
   * Linear scan over values(); for example 4 gives DRAWER_ACT_PAY_OUT, while 9 matches nothing and
   * gives DRAWER_ACT_NA.
   */
  public static CashFlowType convert(Integer cashFlowType) {
    if (cashFlowType == null) return DRAWER_ACT_NA;

    for (CashFlowType v : values()) {
      if (v.id == cashFlowType.intValue()) return v;
    }

    return DRAWER_ACT_NA;
  }

  /**
   * Null encodes as 0, the same code DRAWER_ACT_NA carries.
   */
  public static Integer convert(CashFlowType cashFlowType) {
    return cashFlowType == null ? 0 : cashFlowType.id;
  }
}
