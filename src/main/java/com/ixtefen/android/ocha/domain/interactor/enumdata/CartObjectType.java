/*
 * Integer codes for the two kinds of cart object; numbering starts at 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CartObjectType {
  CART_OBJECT_ITEM(1),
  CART_OBJECT_DISCOUNT_USAGE(2),
  ;

  public final int id;

  CartObjectType(int id) {
    this.id = id;
  }
}
