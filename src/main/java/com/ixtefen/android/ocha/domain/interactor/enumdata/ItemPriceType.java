/*
 * Integer codes 0 to 3 for how an item's price is set.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ItemPriceType {
  ITEM_PRICE_NA(0),
  ITEM_PRICE_FIXED_VALUE(1),
  ITEM_PRICE_VARIABLE(2),
  ITEM_PRICE_DELIVERY_NOW(3);

  public final int id;

  ItemPriceType(int id) {
    this.id = id;
  }
}
