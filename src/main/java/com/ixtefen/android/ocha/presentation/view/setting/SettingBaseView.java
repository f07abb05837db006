/*
 * Contract for a setting screen view. On top of progress and error reporting, it exposes its
 * Context, a shown callback, save enablement, a loader and a save listener.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;

import app.ui2.BooleanCallback;

public interface SettingBaseView extends SettingProgressView {
    Context getContext();

    void onViewShown();

    void setSaveEnabled(boolean z);

    void setSettingLoader(SettingLoader settingLoader);

    void setSettingSaveListener(BooleanCallback booleanCallback);
}
