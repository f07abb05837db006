/*
 * Prints a bill on demand: callers set the order data through the setters, subscribe to
 * buildObservable and call fire() to ask for a print. After a 500 ms debounce, each trigger copies
 * the stored fields into PrepareBillPayloadTask and builds the payload. It then reads the first
 * printer setting and sends the stream made by streamLoader to PrinterGateway. A successful print
 * records the cart through PrintDocumentUseCase and the first issue time through
 * FirstIssueTimeUpdate, and every outcome is reported to AnalyticsTracker with the printer name.
 * Errors become a null event, so the trigger stream survives for later fire() calls.
 */
package app.cart2;

import android.app.Application;
import android.graphics.Bitmap;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.di.factory.PrintDocumentUseCase;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.model.OrderMemberData;
import app.printer.PrinterConfig;
import app.printing.PrintPayload;
import app.printsetting.PrintSettingRepository;
import app.report.AppLog;
import app.report.SettingsUtils;
import app.task.BaseTask;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Keeps the bill inputs as mutable fields that are read at each trigger, plus orderRef and
 * printerName for analytics; application is filled in by PrintBillTaskInjector rather than the
 * constructor.
 */
public class PrintBillTask extends BaseTask<PrinterEvent> {
    PrinterGateway printer;
    PrintSettingRepository printSettingRepository;
    private PrepareBillPayloadTask payloadTask;
    private AnalyticsTracker analytics;
    private PrintDocumentUseCase orderUpdater;
    Application application;

    /**
     * Trigger source for fire(). Being a BehaviorSubject, it replays a fire() made before
     * subscription, and the debounce merges that with the startWith trigger into one print.
     */
    private final rx.subjects.BehaviorSubject<String> fireSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Turns a payload and printer config into the bytes sent to the printer. It must be set before
     * a trigger reaches the print step, or the call throws inside flatMap and ends in
     * onErrorReturn as a failed print.
     */
    private Func2<PrintPayload, PrinterConfig, InputStream> streamLoader;

    private FirstIssueTimeUpdate firstIssueTimeUpdate;

    protected PrintBillTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrinterGateway printer, PrintSettingRepository printSettingRepository, PrepareBillPayloadTask payloadTask, AnalyticsTracker analytics, PrintDocumentUseCase orderUpdater, FirstIssueTimeUpdate firstIssueTimeUpdate) {
        super(backgroundExecutor, schedulerProvider);
        this.printer = printer;
        this.printSettingRepository = printSettingRepository;
        this.payloadTask = payloadTask;
        this.analytics = analytics;
        this.orderUpdater = orderUpdater;
        this.firstIssueTimeUpdate = firstIssueTimeUpdate;

    }

    /**
     * Pushes the current field values into payloadTask, builds the payload, then takes only the
     * first printer config and prints with it. The emitted pair keeps the payload so the success
     * handler can reach its cart.
     */
    private Observable<Pair2<PrinterEvent, PrintPayload>> buildPrintPipeline() {
        // The fields are copied here each time a trigger builds the pipeline, so setters called
        // between fire() calls take effect on the next print.
        payloadTask.setOrderId(orderId);
        payloadTask.setCartItems(cartItems);
        payloadTask.setSettings(settings);
        payloadTask.setOrder(orderModel);
        payloadTask.setLogo(logo);
        payloadTask.setQrPayType(qrPayType);
        payloadTask.setHeaderAndFooter(header, footer);
        payloadTask.setReprint(reprint);
        payloadTask.setAutoPrint(autoPrint);
        payloadTask.setOrderSummary(orderSummary);
        // The loader is captured when this trigger's pipeline is built, so a later setStreamLoader
        // call affects only later triggers.
        final Func2<PrintPayload, PrinterConfig, InputStream> streamLoader = this.streamLoader;
        return payloadTask.buildObservable().flatMap(new Func1<PrintPayload, Observable<Pair2<PrinterEvent, PrintPayload>>>() {
            @Override
            public Observable<Pair2<PrinterEvent, PrintPayload>> call(final PrintPayload payload) {
                return printSettingRepository.getPrintSetting().take(1).flatMap(new Func1<PrinterConfig, Observable<Pair2<PrinterEvent, PrintPayload>>>() {
                    @Override
                    public Observable<Pair2<PrinterEvent, PrintPayload>> call(PrinterConfig ocPrinter) {
                        // There are three outcomes. A config prints normally; no config with an
                        // offline payload yields a CONNECT_FAILED event marked ready; otherwise a
                        // null pair is emitted, which later becomes a null event.
                        if (ocPrinter != null) {
                            AppLog.info("[Printer Log]: [PrinterBillTask] start printing bill...");
                            // This is the name analytics reports, and it stays "unknown" when no
                            // config is found.
                            printerName = SettingsUtils.getConnectionType(ocPrinter);
                            return printer.printWithSetting(application, ocPrinter, streamLoader.call(payload, ocPrinter)).map(new Func1<PrinterEvent, Pair2<PrinterEvent, PrintPayload>>() {
                                @Override
                                public Pair2<PrinterEvent, PrintPayload> call(PrinterEvent event) {
                                    if (null != payload) {
                                        // ready mirrors the payload's deviceOffline flag, so it is
                                        // true only for a bill built while the device was offline.
                                        event.ready = payload.deviceOffline;
                                    }
                                    return new Pair2<>(event, payload);
                                }
                            });
                        } else if (null != payload && payload.deviceOffline) {
                            AppLog.info("[Printer Log]: [PrinterBillTask] current bill has device offline error...");
                            PrinterEvent event = new PrinterEvent("", PrinterEvent.PrinterState.CONNECT_FAILED);
                            event.ready = true;
                            return Observable.just(new Pair2<>(event, payload));
                        } else {
                            AppLog.warning("[Printer Log]: [PrinterBillTask] can't print bill...");
                            return Observable.just(null);
                        }
                    }
                });
            }
        });
    }

    private String orderRef = "";
    String printerName = "unknown";


    @Override
    public Observable<PrinterEvent> buildObservable() {
        // Reset on each subscription so a new run does not report the printer of an earlier one
        // until a config is found.
        printerName = "unknown";
        // repeated fire() calls within 500 ms trigger a single print
        return fireSubject.startWith("fire")
                .debounce(500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .switchMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String s) {
                        // switchMap unsubscribes from a print still in progress when a newer
                        // trigger passes the debounce, so subscribers see only the latest
                        // request's events.
                        return buildPrintPipeline().doOnNext(new Action1<Pair2<PrinterEvent, PrintPayload>>() {
                            @Override
                            public void call(Pair2<PrinterEvent, PrintPayload> printerEventPrintPayloadTempPair) {
                                if (null != printerEventPrintPayloadTempPair) {
                                    PrinterEvent event = printerEventPrintPayloadTempPair.first;
                                    if (null != event) {
                                        // Only PRINT_SUCCEED counts as success; every other state,
                                        // including CONNECT_FAILED from the offline branch, is
                                        // tracked as failed.
                                        if (event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                                            PrintPayload payload = printerEventPrintPayloadTempPair.second;
                                            if (null != payload && null != payload.cart) {
                                                // take(1) ends the update after its first item, and
                                                // it runs in its own subscription, so its result or
                                                // failure does not change the printer event emitted
                                                // here.
                                                orderUpdater.printCart(payload.cart, event.getContent()).take(1).subscribe(EMPTY_SUBSCRIBER);
                                                // Keyed by the cart's clientId; the key and bill
                                                // time are set before executeOnEmptySubscriber runs
                                                // the update.
                                                firstIssueTimeUpdate.setKey(payload.cart.clientId);
                                                firstIssueTimeUpdate.setFirstIssueBillTime(payload.firstIssueBillTime);
                                                firstIssueTimeUpdate.executeOnEmptySubscriber();
                                            }
                                            analytics.trackView(orderRef, null, "print_bill", "successful", printerName);
                                        } else {
                                            analytics.trackView(orderRef, null, "print_bill", "failed", printerName);
                                            AppLog.warning("[Printer Log]:[PrintBillTask] Cashier Printer_Print Bill Failed");
                                        }
                                    } else {
                                        AppLog.warning("[Printer Log]: [PrintBillTask] Cashier Printer_Print Bill PrinterEvent NULL");
                                    }
                                }
                            }
                        }).onErrorReturn(new Func1<Throwable, Pair2<PrinterEvent, PrintPayload>>() {
                            // Turning the error into a null item ends this inner print normally.
                            // An error would pass through switchMap and end the whole trigger
                            // stream, so later fire() calls would do nothing.
                            @Override
                            public Pair2<PrinterEvent, PrintPayload> call(Throwable throwable) {
                                AppLog.warning("[Printer Log]: [PrintBillTask] Cashier Printer_Print Bill Failed due to : " + throwable.getMessage());
                                analytics.trackView(orderRef, null, "print_bill", "failed", printerName);
                                return null;
                            }
                        }).map(new Func1<Pair2<PrinterEvent, PrintPayload>, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(Pair2<PrinterEvent, PrintPayload> event) {
                                // Subscribers get null for a missing config, for a null event and
                                // for any error, so they must check for it.
                                return (null != event) ? event.first : null;
                            }
                        });
                    }
                });
    }

    /**
     * Bill inputs copied into payloadTask at each trigger. The defaults are not a reprint, not an
     * auto print, and the PromptPay QR type.
     */
    private String orderId;
    private List<CartItem> cartItems;
    private Order orderModel;
    private String header;
    private String footer;
    private OrderMemberData settings;
    private Bitmap logo;
    private boolean reprint = false;
    private boolean autoPrint = false;
    private QRPayType qrPayType = QRPayType.QR_TYPE_PROMPT_PAY;
    private StagingCart orderSummary;
    private String language;

    public void setHeaderAndFooter(String h, String f) {
        this.header = h;
        this.footer = f;
    }

    public void setLogo(Bitmap img) {
        this.logo = img;
    }

    public void setOrderSummary(StagingCart orderSummary) {
        this.orderSummary = orderSummary;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setStreamLoader(Func2<PrintPayload, PrinterConfig, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }

    /**
     * Asks for a print. Nothing prints until buildObservable is subscribed, and then only the
     * latest value from before subscription is replayed.
     */
    public void fire() {
        fireSubject.onNext("fire");
    }

    public void setOrderModel(Order orderModel) {
        this.orderModel = orderModel;
    }

    public void setCartItems(List<CartItem> modifiers) {
        this.cartItems = modifiers;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSettings(OrderMemberData settings) {
        this.settings = settings;
    }

    public void setReprint(boolean ownReprint) {
        this.reprint = ownReprint;
    }

    public void setAutoPrint(boolean autoPrint) {
        this.autoPrint = autoPrint;
    }

    public void setQrPayType(QRPayType qrPayType) {
        this.qrPayType = qrPayType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


}
