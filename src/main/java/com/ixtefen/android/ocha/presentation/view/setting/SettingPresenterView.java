/*
 * Printer setting view that reloads, tracks progress, receives a PrinterConfig, and reports
 * connect success or failure, either overall or for a device item or address.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.ReloadView;
import app.printer.PrinterConfig;
import app.ui2.DeviceItem;

public interface SettingPresenterView extends ReloadView {
    boolean isInProgress();

    void showConnectFailed();

    void showConnected();

    void setInProgress(boolean z);

    void setSettingData(PrinterConfig printerConfig);

    void showDeviceConnected(DeviceItem deviceItem);

    void showDeviceConnectFailed(String address);
}
