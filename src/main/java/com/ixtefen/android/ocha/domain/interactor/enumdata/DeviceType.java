/*
 * Integer codes for device kinds: DEVICE_TYPE_NA 0, tablet 1, phone 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DeviceType {
  DEVICE_TYPE_NA(0),
  DEVICE_TABLET(1),
  DEVICE_PHONE(2),
  ;

  public final int id;

  DeviceType(int id) {
    this.id = id;
  }
}
