package com.ixtefen.android.ocha.presentation.view.setting;

import android.graphics.Bitmap;

import address.selection.PromptPaySetting;

/**
 * Screen for the shop info and logo image.
 */
public interface ShopImageView extends SettingProgressView {

    void showShopInfo(final PromptPaySetting setting);

    void showShopLogo(PromptPaySetting setting);

    void setLogoImage(Bitmap logoBmp);
}
