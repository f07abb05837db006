package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.BaseView;
import app.ui2.DeviceItem;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

/**
 * View contract for tax printer settings, covering loading, empty state, printer list and the
 * printer edit or detail screens.
 */
public interface TaxSettingView extends BaseView {

    void showLoading();
    void hideLoading();

    void showEmptyState();
    boolean isInProgress();

    void setInProgress(boolean inProgress);

    void showPrinterList(DeviceItem printer);
    void showPrinterName(String printerName);

    /**
     * The Boolean is boxed, so callers may pass null.
     */
    void setPrinterEnabled(Boolean enabled);

    void showPrinterEdit(Printer printer);

    void showPrinterDetail(Printer printer);
}
