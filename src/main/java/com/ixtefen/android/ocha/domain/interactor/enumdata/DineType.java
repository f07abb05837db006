/*
 * Integer codes for dining modes: DINE_NA 0, dine in 1, take away 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DineType {
  DINE_NA(0),
  DINE_IN(1),
  TAKE_AWAY(2);

  public final int id;

  DineType(int id) {
    this.id = id;
  }
}
