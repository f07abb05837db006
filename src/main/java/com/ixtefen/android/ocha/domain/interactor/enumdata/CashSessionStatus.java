/*
 * Maps cash session states to integer codes with converters both ways; a null or unmatched code
 * becomes CASH_DRAWER_NA, and a null status becomes 0.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CashSessionStatus {
  CASH_DRAWER_NA(0),
  CASH_DRAWER_OPENED(1),
  CASH_DRAWER_UNCLOSED(2),
  CASH_DRAWER_CLOSED(3),
  ;

  public final int id;

  CashSessionStatus(int id) {
    this.id = id;
  }

  /**
   * Example: 3 gives CASH_DRAWER_CLOSED, while -1 finds no match and gives CASH_DRAWER_NA.
   */
  public static CashSessionStatus convert(Integer cashSessionStatus) {
    if (cashSessionStatus == null) return CASH_DRAWER_NA;

    for (CashSessionStatus v : CashSessionStatus.values()) {
      if (v.id == cashSessionStatus.intValue()) return v;
    }

    return CASH_DRAWER_NA;
  }

  public static Integer convert(CashSessionStatus cashSessionStatus) {
    return cashSessionStatus == null ? 0 : cashSessionStatus.id;
  }
}
