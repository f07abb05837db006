/*
 * Pairs each enum kind with a name string; its only entry names DeliveryProvider.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum EnumType {

  ENUM_DELIVERY_PROVIDER("DeliveryProvider"),
  ;

  public final String enumName;

  EnumType(String enumName) {
    this.enumName = enumName;
  }
}
