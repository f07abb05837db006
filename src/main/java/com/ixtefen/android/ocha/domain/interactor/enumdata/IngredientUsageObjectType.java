/*
 * Integer codes 0 to 2 for the kind of object an ingredient usage refers to.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum IngredientUsageObjectType {
  IngredientUsage_NA(0),
  IngredientUsage_ITEM_PRICE(1),
  IngredientUsage_MOD_OPT(2),
  ;

  public final int id;

  IngredientUsageObjectType(int id) {
    this.id = id;
  }
}
