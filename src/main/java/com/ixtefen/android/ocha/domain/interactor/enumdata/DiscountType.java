/*
 * Integer codes for discount kinds; id equals ordinal(), running 0 to 3.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DiscountType {
  DISCOUNT_NA(0),
  DISCOUNT_FIXED_VALUE(1),
  DISCOUNT_PERCENTAGE(2),
  DISCOUNT_MEMBERSHIP(3);

  public final int id;

  DiscountType(int id) {
    this.id = id;
  }
}
