/*
 * View that shows the email setting and the current language, each together with a language code.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.EmailSetting;

public interface SettingItemPickerView extends SettingProgressView {
    void showEmailSetting(EmailSetting emailSetting, String languageCode);

    void showLanguage(String languageCode);
}
