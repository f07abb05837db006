/*
 * Helpers for setting views. showError hands the throwable to DialogHelper2 without using the view
 * argument. The feature queries return false, and setFeatureState does nothing.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import app.mvp.BaseView;

public final class SettingViewUtils {
    public static boolean isFeatureActive(SettingProgressView settingProgressView) {
        return false;
    }

    public static boolean isFeatureEnabled(SettingProgressView settingProgressView) {
        return false;
    }

    public static void setFeatureState(SettingProgressView settingProgressView, boolean z) {
    }

    public static void showError(BaseView settingProgressView, Throwable th) {
        DialogHelper2.showError(th);
    }
}
