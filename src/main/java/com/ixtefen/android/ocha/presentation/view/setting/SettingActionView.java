package com.ixtefen.android.ocha.presentation.view.setting;

/**
 * Settings view driven by explicit confirm, cancel, reset and close actions.
 */
public interface SettingActionView extends SettingProgressView {
    void onCancel();

    void onClose();

    void onConfirm();

    void onReset();

    void showTitle(String str);
}
