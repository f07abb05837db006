package com.ixtefen.android.ocha.presentation.view.setting;

/**
 * Account deletion view: the OTP was sent, was incorrect, or the account was deleted.
 */
public interface SettingOptionView extends SettingProgressView {
    void showOtpIncorrect();

    void onAccountDeleted();

    void showOtpSent();
}
