/*
 * Integer codes for image purposes; RECEIPT_ICON, the only entry, is 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ImagePurpose {
  RECEIPT_ICON(1),
  ;

  public final int id;

  ImagePurpose(int id) {
    this.id = id;
  }
}
