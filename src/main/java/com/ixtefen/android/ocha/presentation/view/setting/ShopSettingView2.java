package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;

import address.selection.CompactSetting;

public interface ShopSettingView2 extends SettingProgressView {

    /**
     * Shows the receipt settings: footer, logo and printing format.
     */
    void showReceiptSettings(CompactSetting shopSetting);

    void close();

    Context getContext();
}
