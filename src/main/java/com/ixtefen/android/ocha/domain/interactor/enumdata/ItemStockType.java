/*
 * Integer codes for item stock handling: recipe-managed 1, tracked stock 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ItemStockType {
  ITEM_NA(0),
  ITEM_MANAGE_RECIPE(1),
  ITEM_TRACK_STOCK(2);

  public final int id;

  ItemStockType(int id) {
    this.id = id;
  }
}
