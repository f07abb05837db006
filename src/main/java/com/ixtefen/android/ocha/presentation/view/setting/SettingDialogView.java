package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.ReloadView;
import app.printer.PrinterSelection;

/**
 * View for a single setting form dialog, with optional printer selection.
 */
public interface SettingDialogView extends ReloadView {

    void setInProgress(boolean inProgress);

    boolean isInProgress();

    void showConnectFailed();

    void showSettingForm(String deviceName, String connectAddress, int vendorId, int productId, boolean is58mm);

    void showSelection(PrinterSelection selection);


}
