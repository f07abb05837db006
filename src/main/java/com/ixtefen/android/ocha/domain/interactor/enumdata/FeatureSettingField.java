/*
 * Integer codes 0 to 4 identifying feature setting fields, with FEATURE_SETTING_FIELD_NA as 0.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum FeatureSettingField {
  FEATURE_SETTING_FIELD_NA(0),
  FEATURE_SETTING_FIELD_HOST_SLAVE_ENABLED(1),
  FEATURE_SETTING_FIELD_FOODY_INTEGRATION_ENABLED(2),
  FEATURE_SETTING_FIELD_FOODY_AUTO_ACCEPT_ORDER_ENABLED(3),
  FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING(4),
  ;

  /**
   * id equals ordinal() because the codes run contiguously from 0 in declaration order.
   */
  public final int id;

  FeatureSettingField(int id) {
    this.id = id;
  }
}
