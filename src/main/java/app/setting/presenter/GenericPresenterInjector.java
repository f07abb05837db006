package app.setting.presenter;

import app.printing3.FailedPrintRequestLoader;
import app.printing3.MonitorHostPrintingEventTask;
import app.printing3.PrinterStatusCheckTask;
import app.printing3.TcpClientProxyTask;

/**
 * Setter names differ from the fields they assign: each maps onto a printing task field of the
 * presenter.
 */
public final class GenericPresenterInjector {

    public static void setDeviceManager(final PrintingRequestPresenter target, PrinterStatusCheckTask deviceManager) {
        // setDeviceManager fills the discard task field, not a field with a matching name.
        target.mDiscardFailedPrintingRequestTask = deviceManager;
    }

    public static void setPrinterInteractor(final PrintingRequestPresenter target, FailedPrintRequestLoader printerInteractor) {
        target.mLoadFailedPrintingRequestTask = printerInteractor;
    }

    public static void setReceiptInteractor(final PrintingRequestPresenter target, MonitorHostPrintingEventTask receiptInteractor) {
        target.mPrintingMonitorTask = receiptInteractor;
    }

    public static void setConfigInteractor(final PrintingRequestPresenter target, TcpClientProxyTask configInteractor) {
        target.mRetryFailedPrintingRequestTask = configInteractor;
    }
}
