/*
 * Prints order documents for the tab screen on demand, running the OrderPrintTask flow once per
 * firing. One firing happens on subscription and one more on each trigger. Each starts a run 500
 * ms later that pushes the stored fields into the OrderDetailStream and prints every payload
 * through TabPrinterConnector and TabPrinterJob. Each result is logged and tracked under
 * "ocha_pos_activity_tab". After a successful print, the order payment is printed when charging is
 * enabled and not skipped. Errors become null events, and a new firing replaces a run still in
 * progress. Unlike OrderPrintTask, runs are not cut off after their first event.
 */
package printing;

import android.app.Application;

import app.analytics.AnalyticsTracker;
import app.base.SyncEntity;
import app.binding.model.PrinterGateway;
import app.di.factory.PrintDocumentUseCase;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.report.AppLog;
import app.task.BaseTask;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import app.printing4.LabelPrintPayload;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TabPrintTask extends BaseTask<PrinterEvent> {

    /**
     * Connection type of the printer last used, written by TabPrinterJob and read for tracking. It
     * starts as "unknown", and reset does not clear it.
     */
    String printerName = "unknown";

    private Func2<LabelPrintPayload, PrinterConfig, InputStream> printFunction;

    /**
     * Holds "fire" from creation. buildObservable skips whatever value the subject holds and uses
     * startWith, so exactly one firing occurs on subscription. For example, two triggers before
     * subscribing still give one run.
     */
    private final rx.subjects.BehaviorSubject<String> fireSubject = rx.subjects.BehaviorSubject.create("fire");

    final PrinterGateway printerGateway;
    final PrintSettingRepository deviceRegistry;

    private final PrintDocumentUseCase taxInvoiceService;

    private final OrderDetailStream printController;

    private String clientId;
    private String taxInvoiceUrl;
    private String language;
    private OrderDraft order;
    /**
     * 0 selects the "print_receipt" analytics event and any other value selects
     * "print_tax_invoice". It is also handed to the controller.
     */
    private int printType;
    private int copyCount;

    Application application;

    private AnalyticsTracker analytics;
    /**
     * Defaults to false, so printOrderPayment is not called until setChargeEnabled(true).
     */
    private boolean chargeEnabled;

    public void setSkipCharge(boolean skipCharge) {
        this.skipCharge = skipCharge;
    }

    /**
     * When true, a successful print is tracked but does not call printOrderPayment, even with
     * charging enabled.
     */
    private boolean skipCharge;

    protected TabPrintTask(
            BackgroundExecutor backgroundExecutor,
            SchedulerProvider schedulerProvider,
            PrinterGateway printerGateway,
            PrintSettingRepository registry,
            OrderDetailStream controller,
            AnalyticsTracker analytics,
            PrintDocumentUseCase invoiceService) {
        super(backgroundExecutor, schedulerProvider);
        this.printerGateway = printerGateway;
        this.deviceRegistry = registry;
        this.printController = controller;
        this.analytics = analytics;
        this.taxInvoiceService = invoiceService;
    }

    /**
     * Called once per firing from the switchMap, so for every run the controller is reconfigured
     * and execute is invoked with the field values current when that run starts.
     */
    private Observable<Pair2<PrinterEvent, LabelPrintPayload>> createPrintResults() {

        // Configures the shared controller before execute. These calls must precede it because
        // execute reads the controller's state.
        printController.setOrderId(clientId);
        printController.setTaxInvoiceUrl(taxInvoiceUrl);
        printController.setLocale(language);
        printController.setOrder(order);
        printController.setPrintType(printType);

        // Copied to a local so the connector keeps the function present when this run started.
        Func2<LabelPrintPayload, PrinterConfig, InputStream> printFunc = printFunction;

        return printController.execute()
                .flatMap(new TabPrinterConnector(this, printFunc));
    }

    @Override
    public Observable<PrinterEvent> buildObservable() {

        // A trigger at time t starts its run at t + 500 ms. switchMap unsubscribes the previous
        // run at that point. onBackpressureDrop discards firings that arrive while the downstream
        // has no demand.
        return fireSubject.skip(1).startWith("fire")
                .delay(500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .switchMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String s) {


                        // Chosen when the run starts. For example, printType 2 tracks
                        // "print_tax_invoice".
                        final String event = printType == 0
                                ? "print_receipt"
                                : "print_tax_invoice";


                        // Read when the run starts, after the 500 ms delay, so setters called
                        // within that delay still apply to the run.
                        final boolean chargeEnabled = TabPrintTask.this.chargeEnabled;
                        final boolean skipCharge = TabPrintTask.this.skipCharge;
                        final int copyCount = TabPrintTask.this.copyCount;



                        return createPrintResults()
                                .doOnNext(new Action1<Pair2<PrinterEvent, LabelPrintPayload>>() {
                                    @Override
                                    public void call(Pair2<PrinterEvent, LabelPrintPayload> eventPair) {

                                        // Unlike the flags above, the client id is read when each
                                        // result arrives, so setOrder, setClientId or reset during
                                        // a run changes the tracked id. A set order's clientId is
                                        // used in preference to setClientId.
                                        final SyncEntity entity = order;
                                        final String clientId = entity == null ? TabPrintTask.this.clientId : entity.clientId;

                                        // A null pair comes from TabErrorHandler after a gateway
                                        // failure, and is logged and tracked as failed.
                                        if (eventPair == null) {

                                            AppLog.warning("[Printer Log]: [PrintReceiptTask] printing receipt failed...");

                                            analytics.trackTransaction(
                                                    clientId,
                                                    "failed",
                                                    "ocha_pos_activity_tab",
                                                    null,
                                                    event,
                                                    printerName);

                                            return;
                                        }

                                        PrinterEvent printEvent = eventPair.first;
                                        LabelPrintPayload printPayload = eventPair.second;

                                        // A pair with a null event is only logged, not tracked.
                                        if (printEvent != null) {

                                            if (printEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {

                                                // All four conditions must hold. For example,
                                                // chargeEnabled true with skipCharge true tracks
                                                // success but prints no payment. The payment print
                                                // takes its first item on its own subscription,
                                                // outside this chain.
                                                if (chargeEnabled && !skipCharge && printPayload != null && printPayload.order != null) {

                                                    taxInvoiceService
                                                            .printOrderPayment(
                                                            printPayload.order,
                                                            copyCount,
                                                            printEvent.getContent())
                                                            .take(1)
                                                            .subscribe(EMPTY_SUBSCRIBER);
                                                }

                                                analytics.trackTransaction(
                                                        clientId,
                                                        "successful",
                                                        "ocha_pos_activity_tab",
                                                        null,
                                                        event,
                                                        printerName);

                                            } else {

                                                AppLog.warning("[Printer Log]: [PrintReceiptTask] Cashier Printer_Print Receipt Failed");

                                                analytics.trackTransaction(
                                                        clientId,
                                                        "failed",
                                                        "ocha_pos_activity_tab",
                                                        null,
                                                        event,
                                                        printerName);
                                            }
                                        } else {
                                            AppLog.warning("[Printer Log]: [PrintReceiptTask] Cashier Printer_Print Receipt PrinterEvent NULL");
                                        }
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, Pair2<PrinterEvent, LabelPrintPayload>>() {
                                        @Override
                                        public Pair2<PrinterEvent, LabelPrintPayload> call(Throwable throwable) {

                                            // Reached for a missing printer or a failure in
                                            // execute. These are tracked as failed, and the
                                            // run emits null instead of ending the outer stream.
                                            AppLog.warning("[Printer Log]: [PrintReceiptTask] Cashier Printer_Print Receipt Failed due to : "+throwable.getMessage());

                                            // Reads the client id as doOnNext does, at the time
                                            // the error arrives.
                                            final SyncEntity entity = order;
                                            final String clientId = entity == null ? TabPrintTask.this.clientId : entity.clientId;

                                            analytics.trackTransaction(
                                                    clientId,
                                                    "failed",
                                                    "ocha_pos_activity_tab",
                                                    null,
                                                    event,
                                                    printerName);

                                            return null;
                                        }
                                    })
                                .map(new Func1<Pair2<PrinterEvent, LabelPrintPayload>, PrinterEvent>() {
                                    @Override
                                    public PrinterEvent call(Pair2<PrinterEvent, LabelPrintPayload> eventPair) {
                                        return eventPair != null ? eventPair.first : null;
                                    }
                                });
                    }
                });
    }

    /**
     * Restores the job fields and both charge flags to defaults. printerName, the controller's own
     * state and the value held by fireSubject are kept.
     */
    public void reset() {

        this.order = null;
        this.clientId = null;
        this.taxInvoiceUrl = null;
        this.language = null;
        this.printFunction = null;
        this.printType = 0;
        this.copyCount = 0;
        this.skipCharge = false;
        this.chargeEnabled = false;
    }

    public void setOrder(OrderDraft order) {

        this.order = order;
    }

    public void setClientId(String clientId) {

        this.clientId = clientId;
    }

    public void setCopyCount(int copyCount) {

        this.copyCount = copyCount;
    }

    public void setPrintType(int printType) {

        this.printType = printType;
    }

    public void setTaxInvoiceUrl(String taxInvoiceUrl) {

        this.taxInvoiceUrl = taxInvoiceUrl;
    }


    public void setPrintFunction(
            Func2<LabelPrintPayload, PrinterConfig, InputStream> printFunction) {

        this.printFunction = printFunction;
    }

    /**
     * Starts a new run 500 ms later while the observable is subscribed, replacing any run in
     * progress. Before subscription the value is only held and then skipped.
     */
    public void trigger() {

        fireSubject.onNext("fire");
    }

    public void setChargeEnabled(boolean enabled) {

        this.chargeEnabled = enabled;
    }

    public void setLanguage(String language) {

        this.language = language;
    }
}
