/*
 * Lists actions that can be applied to cart objects, each with an integer code in id.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CartObjectActionType {
  /**
   * Codes start at 1, not 0, so id is ordinal() plus one for every entry.
   */
  CART_OBJECT_ACTION_DELETE_CART(1),
  CART_OBJECT_ACTION_DELETE_ITEM(2),
  CART_OBJECT_ACTION_DISCOUNT_USAGE_ACTIVATE(3),
  CART_OBJECT_ACTION_DISCOUNT_USAGE_DEACTIVATE(4),
  CART_OBJECT_ACTION_RETURN_ITEM(5),
  CART_OBJECT_ACTION_REDUCE_WEIGHT(6)
  ;
  public final int id;

  CartObjectActionType(int id) {
    this.id = id;
  }
}
