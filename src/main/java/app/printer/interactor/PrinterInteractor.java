/*
 * Builds request bodies for three printer calls, covering printer sync, the sales report and the
 * printer update. Each method passes the PrinterService Observable through
 * NetworkUtils2.withAuthRetry, so all three calls get the same auth retry wrapping. The methods
 * hold no state beyond the service and return the Observable without subscribing to it.
 */
package app.printer.interactor;

import app.common.NetworkUtils2;
import app.printer.DevicePrinter;
import app.printer.ItemPrinter;
import app.printer.PrinterListResponse;
import app.printer.PrinterSettingsBundle;
import app.printer.PrinterSyncResponse;
import app.printer.PrinterVersion;

import com.ixtefen.android.ocha.domain.interactor.printer.model.ReportRequest;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ReportResponse;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.domain.interactor.printing.model.SettingPrinter;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import java.util.List;

import rx.Observable;

public class PrinterInteractor {
    private PrinterService printerService;

    public PrinterInteractor(PrinterService printerService) {
        this.printerService = printerService;
    }

    /**
     * Wraps the given version number in a PrinterVersion body and returns the service's
     * PrinterSyncResponse stream.
     */
    public Observable<PrinterSyncResponse> fetchPrinters(long printerVersion) {
        PrinterVersion body = new PrinterVersion();
        body.printerVersion = printerVersion;
        return NetworkUtils2.withAuthRetry(printerService.getPrinters(body));
    }

    /**
     * merchantId is written to the request's shopId field. startTime and endTime are copied as
     * given, with no check on their order.
     */
    public Observable<ReportResponse> fetchSalesReport(long merchantId, long startTime, long endTime) {
        ReportRequest request = new ReportRequest();
        request.shopId = merchantId;
        request.startTime = startTime;
        request.endTime = endTime;
        return NetworkUtils2.withAuthRetry(printerService.getSalesReport(request));
    }

    /**
     * All four lists go to the service together in one PrinterSettingsBundle. No null check is
     * made, so a null list is sent as null.
     */
    public Observable<PrinterListResponse> updatePrinters(List<Printer> printers,
                                                          List<DevicePrinter> devicePrinters,
                                                          List<ItemPrinter> itemPrinters, List<SettingPrinter> printerSettings) {
        PrinterSettingsBundle body = new PrinterSettingsBundle();
        body.printers = printers;
        body.devicePrinters = devicePrinters;
        body.itemPrinters = itemPrinters;
        body.printerSettings = printerSettings;
        return NetworkUtils2.withAuthRetry(printerService.updatePrinter(body));
    }
}
