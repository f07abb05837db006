/*
 * Integer codes for payment outcome: unknown 0, success 1, fail 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum PaymentStatus {
  STATUS_UNKNOWN(0),
  STATUS_SUCCESS(1),
  STATUS_FAIL(2),;

  public final int id;

  PaymentStatus(int id) {
    this.id = id;
  }
}
