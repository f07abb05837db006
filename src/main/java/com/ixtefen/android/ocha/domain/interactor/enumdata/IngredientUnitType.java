/*
 * Integer codes for ingredient unit kinds; 3 is skipped, so UNIT_CONVERSION is 4.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum IngredientUnitType {
  UNIT_NA(0),
  UNIT_BASE(1),
  UNIT_NONE(2),
  UNIT_CONVERSION(4),
  ;

  public final int id;

  IngredientUnitType(int id) {
    this.id = id;
  }
}
