/*
 * View callbacks a presenter uses to show the saved and current PromptPay setting and to save an
 * edited one.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.PromptPaySetting;

public interface VatSettingView extends SettingBaseView {
    /**
     * Shows the PromptPay setting that was saved.
     */
    void showSavedPromptPay(PromptPaySetting setting);
    void saveEditedPromptPay(PromptPaySetting setting);
    void showPromptPay(PromptPaySetting setting);
}
