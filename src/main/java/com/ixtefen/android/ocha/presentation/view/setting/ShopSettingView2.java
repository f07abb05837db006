package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;

import address.selection.CompactSetting;

public interface ShopSettingView2 extends SettingProgressView {

    /**
     * Shows the VAT-related shop settings.
     */
    void showVatSetting(CompactSetting shopSetting);

    void hideProgress();

    Context getContext();
}
