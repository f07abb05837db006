/*
 * Extends the shared setting progress contract for the report e-mail tab. It adds a call for when
 * the tab becomes visible, two settle-time setters that take the same CompactSetting type, and the
 * loader and save callback the tab reports through.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import address.selection.CompactSetting;
import app.ui2.BooleanCallback;
import com.ixtefen.android.ocha.presentation.view.setting.SettingLoader;
import com.ixtefen.android.ocha.presentation.view.setting.SettingProgressView;

/**
 * The report e-mail settings tab as EmailSettingPresenter and ReportActivity drive it: the loaded
 * e-mail setting, the daily send time and the settle-time listener of the report screen.
 */
public interface ReportSettingView extends SettingProgressView {
    void onViewShown();

    void setSettleTimeDisplay(CompactSetting setting);

    void setSettleTime(CompactSetting setting);

    void setSettingListener(ReportActivity.SettleTimeListener settingListener);

    void setSettingLoader(SettingLoader loader);

    void setSettingSaveListener(BooleanCallback booleanCallback);
}
