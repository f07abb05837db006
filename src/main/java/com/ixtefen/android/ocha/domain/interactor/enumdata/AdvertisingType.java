/*
 * Maps each advertising type constant to a fixed integer code held in id.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum AdvertisingType {
  ADVERTISING_TYPE_NA(0),
  ADVERTISING_TYPE_OCHA_MANAGER_APP(1),
  ;
  public final int id;

  AdvertisingType(int id) {
    this.id = id;
  }
}
