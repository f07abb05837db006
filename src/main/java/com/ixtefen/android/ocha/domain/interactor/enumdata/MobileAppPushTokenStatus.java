/*
 * Integer codes for push token validity: STATUS_NA 0, valid 1, invalid 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum MobileAppPushTokenStatus {
  STATUS_NA(0),
  STATUS_VALID(1),
  STATUS_INVALID(2),
  ;

  public final int id;

  MobileAppPushTokenStatus(int id) {
    this.id = id;
  }
}
