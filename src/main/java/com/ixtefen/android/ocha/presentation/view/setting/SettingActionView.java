package com.ixtefen.android.ocha.presentation.view.setting;

/**
 * Phone setup view: the OTP was sent or was incorrect, the phone was added, the old phone
 * verified, or the new phone saved.
 */
public interface SettingActionView extends SettingProgressView {
    void showOtpIncorrect();

    void onOldPhoneVerified();

    void onNewPhoneUpdated();

    void onPhoneAdded();

    void showOtpSent(String phone);
}
