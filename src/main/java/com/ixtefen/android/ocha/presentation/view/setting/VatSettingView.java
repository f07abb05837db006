package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.PromptPaySetting;

public interface VatSettingView extends SettingBaseView {
    /**
     * Shows the VAT settings that were loaded.
     */
    void showVatInfo(PromptPaySetting vatInfo);
    void showVatLinkResult(PromptPaySetting vatInfo);
    void showVatUnlinkResult(PromptPaySetting vatInfo);
}
