package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.ReloadView;
import app.printer.PrinterSelection;

/**
 * View for a single setting form dialog, with optional printer selection.
 */
public interface SettingDialogView extends ReloadView {

    void setInProgress(boolean inProgress);

    boolean isInProgress();

    void showLoading();

    void showSettingForm(String title, String value, int inputType, int imeOption, boolean showOption);

    void showSelection(PrinterSelection selection);


}
