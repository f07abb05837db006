/*
 * View fed with loaded settings data: it shows a CompactSetting and HostInfo, reports errors, and
 * can log out to the main login or to the splash screen.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.CompactSetting;
import app.mvp.BaseView;
import host.model.HostInfo;

public interface SettingDataView extends BaseView {
    void logoutToMainLogin();

    void logoutToSplash();

    void showError(Throwable th);

    void setHostInfo(HostInfo hostInfo);

    void showSettings(CompactSetting compactSetting);
}
