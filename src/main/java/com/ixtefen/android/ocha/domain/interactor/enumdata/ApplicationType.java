/*
 * Assigns application types integer codes 0 to 4 in declaration order, so id equals ordinal().
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ApplicationType {
  APP_TYPE_NA(0),
  APP_OCHA_APP(1),
  APP_OCHA_MANAGER(2),
  APP_OCHA_MOBILE(3),
  APP_OCHA_TOC_H5(4);

  public final int id;

  ApplicationType(int id) {
    this.id = id;
  }
}
