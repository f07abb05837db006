/*
 * Device status codes 0 to 6, in declaration order.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ImsDeviceStatus {
  IMS_STATUS_NA(0),
  IMS_STATUS_LEASING(1),
  IMS_STATUS_SOLD(2),
  IMS_STATUS_DAMAGED(3),
  IMS_STATUS_LOST(4),
  IMS_STATUS_NORMAL(5),
  IMS_STATUS_TEST(6),
  ;

  /**
   * Held as long rather than int, unlike the other code-carrying enums in this package.
   */
  public final long id;

  ImsDeviceStatus(long id) {
    this.id = id;
  }
}
