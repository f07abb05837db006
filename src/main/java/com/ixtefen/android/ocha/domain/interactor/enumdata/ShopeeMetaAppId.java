/*
 * Maps each app variant to the numeric id it reports, copied from ApplicationType when the enum
 * loads.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

/**
 * The app id sent in tracking metadata: the id of the app's {@link ApplicationType}.
 */
public enum ShopeeMetaAppId {
  APP_OCHA(ApplicationType.APP_OCHA_APP.id),
  APP_MANAGER(ApplicationType.APP_OCHA_MANAGER.id),
  APP_MOBILE(ApplicationType.APP_OCHA_MOBILE.id);

  private final int id;

  ShopeeMetaAppId(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
