package com.ixtefen.android.ocha.presentation.view.setting;

/**
 * Option dialog view with confirm, cancel and close outcomes.
 */
public interface SettingOptionView extends SettingProgressView {
    void onCancel();

    void onClose();

    void onConfirmed();
}
