/*
 * Three stock levels, from enough through low to none, with no attached data.
 */
package com.ixtefen.android.ocha.domain.interactor.ingredient;

public enum StockStatus {
  ENOUGH,
  LOW_STOCK,
  NO_STOCK
}
