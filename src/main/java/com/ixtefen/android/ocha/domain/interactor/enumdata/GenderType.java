/*
 * Integer codes for gender: GENDER_NA 0, MALE 1, FEMALE 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum GenderType {
  GENDER_NA(0),
  MALE(1),
  FEMALE(2),
  ;

  public final int id;

  GenderType(int id) {
    this.id = id;
  }
}
