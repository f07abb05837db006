/*
 * View contract that adds order display and a loading state to the image setting callbacks;
 * Defaults.setEnabled has an empty body.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode;

import app.setting.image.ImageSettingView;

import com.ixtefen.android.ocha.presentation.view.table.data.QrOrderData;

public interface OnlineQrCodeView extends ImageSettingView {

  void showOrder(QrOrderData qrOrderData);

  void showLoading(boolean isLoading);

  final class Defaults {

    public static void setEnabled(OnlineQrCodeView view, boolean isEnable) {
    }
  }
}
