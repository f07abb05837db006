/*
 * Static setters that fill the four printing-task fields of a PrintingRequestPresenter. Each one
 * writes its argument straight to the matching m-prefixed field, with no null check. Such direct
 * writes need those fields to be visible from this package.
 */
package app.setting.presenter;

import app.printing3.FailedPrintRequestLoader;
import app.printing3.MonitorHostPrintingEventTask;
import app.printing3.PrinterStatusCheckTask;
import app.printing3.TcpClientProxyTask;

/**
 * Each setter assigns the printing task field of the presenter that it is named after.
 */
public final class GenericPresenterInjector {

    /**
     * The discard field is typed PrinterStatusCheckTask, so the argument must be of that type,
     * whatever the setter's name suggests.
     */
    public static void setDiscardFailedPrintingRequestTask(final PrintingRequestPresenter target, PrinterStatusCheckTask discardFailedPrintingRequestTask) {
        target.mDiscardFailedPrintingRequestTask = discardFailedPrintingRequestTask;
    }

    /**
     * The load field takes a FailedPrintRequestLoader.
     */
    public static void setLoadFailedPrintingRequestTask(final PrintingRequestPresenter target, FailedPrintRequestLoader loadFailedPrintingRequestTask) {
        target.mLoadFailedPrintingRequestTask = loadFailedPrintingRequestTask;
    }

    /**
     * The monitor field takes a MonitorHostPrintingEventTask.
     */
    public static void setPrintingMonitorTask(final PrintingRequestPresenter target, MonitorHostPrintingEventTask printingMonitorTask) {
        target.mPrintingMonitorTask = printingMonitorTask;
    }

    /**
     * The retry field is assigned a TcpClientProxyTask.
     */
    public static void setRetryFailedPrintingRequestTask(final PrintingRequestPresenter target, TcpClientProxyTask retryFailedPrintingRequestTask) {
        target.mRetryFailedPrintingRequestTask = retryFailedPrintingRequestTask;
    }
}
