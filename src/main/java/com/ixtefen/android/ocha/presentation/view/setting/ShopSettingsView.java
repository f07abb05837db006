package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.CompactSetting;

/**
 * View for rendering shop settings.
 */
public interface ShopSettingsView extends SettingBaseView {


    /**
     * Shows the given shop settings.
     */
    void showShopSettings(CompactSetting shopSetting);

    /**
     * Both take the index picked in the list, not a resource id.
     */
    void selectRoundingScale(int index);

    void selectRoundingMode(int index);

}
