package com.ixtefen.android.ocha.presentation.view.setting;

import android.graphics.Bitmap;

import address.selection.PromptPaySetting;

/**
 * Screen that edits the PromptPay account: it shows the account and its QR image, and closes with
 * the saved setting.
 */
public interface ShopImageView extends SettingProgressView {

    void showPromptPay(final PromptPaySetting setting);

    void closeWithPromptPay(PromptPaySetting setting);

    void setQrImage(Bitmap qrBitmap);
}
