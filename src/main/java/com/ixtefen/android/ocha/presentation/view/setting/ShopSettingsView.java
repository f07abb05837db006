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
     * Both take resource ids, not strings.
     */
    void setTitleRes(int id);

    void setHintRes(int id);

}
