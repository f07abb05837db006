package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.EmailSetting;

/**
 * Picker that reports the chosen email setting with an extra string value.
 */
public interface SettingItemPickerView extends SettingProgressView {
    void onItemPicked(EmailSetting emailSetting, String str);

    void showMessage(String str);
}
