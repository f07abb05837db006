/*
 * Integer codes telling whether a commission value is a percentage (1) or a fixed value (2).
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum FoodyCommissionValueType {
  COMMISSION_VALUE_TYPE_NA(0),
  COMMISSION_VALUE_TYPE_PERCENT(1),
  COMMISSION_VALUE_TYPE_FIX_VALUE(2),
  ;

  public final int id;

  FoodyCommissionValueType(int id) {
    this.id = id;
  }
}
