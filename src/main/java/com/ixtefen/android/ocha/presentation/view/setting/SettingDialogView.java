package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.ReloadView;
import app.printer.PrinterSelection;

/**
 * Label printer view: it saves a USB printer once connected and shows the saved printer selection.
 */
public interface SettingDialogView extends ReloadView {

    void setInProgress(boolean inProgress);

    boolean isInProgress();

    void showConnectFailed();

    void onPrinterConnected(String deviceName, String connectAddress, int vendorId, int productId, boolean is58mm);

    void showSelection(PrinterSelection selection);


}
