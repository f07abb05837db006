package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.BaseView;
import app.ui2.DeviceItem;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

/**
 * View contract for kitchen printer settings, covering connect success and failure, closing, and the
 * printer edit or detail screens.
 */
public interface TaxSettingView extends BaseView {

    void showConnectFailed();
    void close();

    void showConnected();
    boolean isInProgress();

    void setInProgress(boolean inProgress);

    void showDeviceConnected(DeviceItem device);
    void showDeviceConnectFailed(String address);

    /**
     * The Boolean is boxed, so callers may pass null.
     */
    void setPrinterEnabled(Boolean enabled);

    void showPrinterEdit(Printer printer);

    void showPrinterDetail(Printer printer);
}
