/*
 * Runs one order print per built observable. The stored job fields are pushed into an
 * OrderDetailStream, and its execute yields label payloads. Each payload goes through
 * OrderPrinterConnector and OrderPrinterJob to the printer gateway, and results come back as
 * event–payload pairs. buildObservable tracks the result with the analytics tracker and, after a
 * successful print, asks PrintDocumentUseCase to print the order payment unless charging is
 * skipped. It turns any error into a null event and emits only the first result. Callers fill the
 * fields through the setters before building and can clear them with reset.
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

public class OrderPrintTask extends BaseTask<PrinterEvent> {

    /**
     * Connection type of the printer used, written by OrderPrinterJob from the print setting and
     * read when tracking. It stays "unknown" until a setting is found, and reset does not clear
     * it.
     */
    String printerName = "unknown";

    /**
     * Renders a payload for a printer setting into the stream sent to the gateway. It is captured
     * when buildObservable runs, so it must be set before building.
     */
    private Func2<LabelPrintPayload, PrinterConfig, InputStream> printFunction;

    private final rx.subjects.BehaviorSubject<String> fireSubject = rx.subjects.BehaviorSubject.create();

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
    /**
     * Passed to printOrderPayment after a successful print.
     */
    private int copyCount;

    Application application;

    private AnalyticsTracker analytics;
    /**
     * When true, a successful print is still tracked but does not call printOrderPayment.
     */
    private boolean skipCharge;

    public void setSkipCharge(boolean skipCharge) {
        this.skipCharge = skipCharge;
    }

    /**
     * Unlike the other setters, this goes straight to the controller instead of being stored, so
     * reset does not undo it.
     */
    public void setIncludeTax(boolean includeTax) {

        printController.setIncludeTax(includeTax);
    }

    protected OrderPrintTask(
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
     * Called directly from buildObservable, so the controller is configured and execute is invoked
     * when the observable is built, not when it is subscribed.
     */
    private Observable<Pair2<PrinterEvent, LabelPrintPayload>> createPrintResults() {

        // Pushes the job fields into the shared controller before execute. The controller is
        // stateful, so these setters must run first.
        printController.setOrderId(clientId);
        printController.setTaxInvoiceUrl(taxInvoiceUrl);
        printController.setLocale(language);
        printController.setOrder(order);
        printController.setPrintType(printType);

        // Copied to a local so the connector keeps the function present at build time even if
        // setPrintFunction or reset later changes the field.
        Func2<LabelPrintPayload, PrinterConfig, InputStream> printFunc = printFunction;

        return printController.execute().flatMap(new OrderPrinterConnector(this, printFunc));
    }

    @Override
    public Observable<PrinterEvent> buildObservable() {

        // For example, setPrintType(1) makes every tracking call for this run report
        // "print_tax_invoice".
        final String event = printType == 0
                ? "print_receipt"
                : "print_tax_invoice";

        // OrderDraft is a SyncEntity. A set order's clientId is used in preference to the value
        // from setClientId, which is used only when no order is set.
        final SyncEntity entity = this.order;
        final String clientId = entity == null ? this.clientId : entity.clientId;

        // Read once at build time, so changing them after building does not affect this run.
        final boolean skipCharge = this.skipCharge;
        final int copyCount = this.copyCount;

        // The trailing take(1) unsubscribes after the first result, so doOnNext tracks at most one
        // event from the gateway and later events are never seen.
        return createPrintResults()
                .doOnNext(new Action1<Pair2<PrinterEvent, LabelPrintPayload>>() {
                    @Override
                    public void call(Pair2<PrinterEvent, LabelPrintPayload> eventPair) {
                        // A null pair comes from OrderErrorHandler when the gateway stream failed.
                        // Here the category is an empty string, unlike the other outcomes.
                        if (eventPair == null) {

                            analytics.trackTransaction(
                                    clientId,
                                    "failed",
                                    "",
                                    null,
                                    event,
                                    printerName);

                            return;
                        }

                        PrinterEvent printEvent = eventPair.first;
                        LabelPrintPayload printPayload = eventPair.second;

                        // A pair holding a null event is neither tracked nor charged.
                        if (printEvent != null) {

                            // Only PRINT_SUCCEED counts as success. Any other state is tracked as
                            // failed under "ocha_pos_charge".
                            if (printEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {

                                // A payment print needs skipCharge false and a payload carrying an
                                // order. It runs on its own subscription that takes only its first
                                // item, separate from the event this task emits.
                                if (!skipCharge && printPayload != null && printPayload.order != null) {

                                    taxInvoiceService.printOrderPayment(
                                                    printPayload.order,
                                                    copyCount,
                                                    printEvent.getContent())
                                            .take(1).subscribe(EMPTY_SUBSCRIBER);
                                }

                                analytics.trackTransaction(
                                        clientId,
                                        "successful",
                                        "ocha_pos_charge",
                                        null,
                                        event,
                                        printerName);

                            } else {

                                analytics.trackTransaction(
                                        clientId,
                                        "failed",
                                        "ocha_pos_charge",
                                        null,
                                        event,
                                        printerName);
                            }
                        }
                    }
                })
                .onErrorReturn(
                        new Func1<Throwable, Pair2<PrinterEvent, LabelPrintPayload>>() {
                            @Override
                            public Pair2<PrinterEvent, LabelPrintPayload> call(Throwable throwable) {

                                // Errors outside the gateway, such as a missing printer or a
                                // failure in execute, land here. They are tracked as failed
                                // and become a null event.
                                AppLog.error(throwable);

                                analytics.trackTransaction(
                                        clientId,
                                        "failed",
                                        "ocha_pos_charge",
                                        null,
                                        event,
                                        printerName);

                                return null;
                            }
                        })
                .map(
                        new Func1<Pair2<PrinterEvent, LabelPrintPayload>, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(Pair2<PrinterEvent, LabelPrintPayload> eventPair) {
                                // Drops the payload. A null pair from either error handler becomes
                                // a null event for the subscriber.
                                return eventPair != null ? eventPair.first : null;
                            }
                        })
                .take(1);
    }

    /**
     * Restores the job fields to their defaults so the task can be reused. printerName and the
     * controller's include-tax setting are left as they are.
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
    }

    public void setLanguage(String language) {

        this.language = language;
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

    public void setPrintFunction(Func2<LabelPrintPayload, PrinterConfig, InputStream> printFunction) {

        this.printFunction = printFunction;
    }
}
