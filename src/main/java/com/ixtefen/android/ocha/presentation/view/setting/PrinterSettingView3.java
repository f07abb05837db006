package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import app.mvp.BaseView;

import com.ixtefen.android.ocha.domain.interactor.printer.model.PrintingRequestUIData;

/**
 * View contract for choosing printer models, giving both the display names and the request data.
 */
public interface PrinterSettingView3 extends BaseView {
    void setInProgress(boolean inProgress);

    void showNames(List<String> printerModelNames);
    void showPrinterModels(List<PrintingRequestUIData> printerModels);
}
