/*
 * Integer codes for delivery providers, with DELIVERY_PROVIDER_NA as 0.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DeliveryProvider {
  DELIVERY_PROVIDER_NA(0),
  DELIVERY_PROVIDER_NOW(1),
  ;

  public final int id;

  DeliveryProvider(int id) {
    this.id = id;
  }
}
