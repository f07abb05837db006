/*
 * Integer codes for discount scope, starting at 0 with the global group.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DiscountGroup {
  DISCOUNT_GROUP_GLOBAL(0),
  DISCOUNT_GROUP_CATEGORY(1),
  ;

  public final int id;

  DiscountGroup(int id) {
    this.id = id;
  }
}
