package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import app.mvp.BaseView;

import com.ixtefen.android.ocha.domain.interactor.printer.model.PrintingRequestUIData;

/**
 * View contract for the failed print request queue: it lists the requests and removes those that
 * left the queue.
 */
public interface PrinterSettingView3 extends BaseView {
    void setInProgress(boolean inProgress);

    void removeRequests(List<String> requestIds);
    void showPrintingRequests(List<PrintingRequestUIData> requests);
}
