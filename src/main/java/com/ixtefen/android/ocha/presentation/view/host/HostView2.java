/*
 * Callbacks a presenter uses to show scanned devices, whether a scan is running, the empty and
 * no-device states, and a result message.
 */
package com.ixtefen.android.ocha.presentation.view.host;

import com.ixtefen.android.ocha.presentation.view.setting.SettingBaseView;

import host.model.DevicePack;

import java.util.List;

public interface HostView2 extends SettingBaseView {

  void showDevices(List<? extends DevicePack> devices);

  void setScanning(boolean scanning);

  void showEmptyState();

  void showResult(boolean success, String description, String title);

  void showNoDevices();
}
