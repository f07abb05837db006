/*
 * Four rounding choices, each paired with a fixed integer id from 0 to 3.
 */
package com.ixtefen.android.ocha.domain.interactor.fee.model;

public enum RoundingMode {
  NONE(0),
  ROUNDING_NEAREST(1),
  ROUNDING_UP(2),
  ROUNDING_DOWN(3);

  public final int id;

  RoundingMode(int id) {
    this.id = id;
  }
}
