/*
 * Prints delivery records on demand. One firing happens on subscription and one more on each
 * trigger. Each firing starts a run 500 ms later that takes records from getReceiptSource, reads
 * the print setting through PrinterConnector and prints each record via PrinterJob. A new firing
 * replaces a run still in progress. Any error ends that run with a null event instead of failing
 * the firing stream.
 */
package printing;

import android.app.Application;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import delivery2.DeliveryRecord;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class PrintTask extends BaseTask<PrinterEvent> {

    /**
     * Each value pushed by trigger starts a new run; the value itself is ignored. Created without
     * a default, so before any trigger only startWith fires.
     */
    private final rx.subjects.BehaviorSubject<String> fireSubject = rx.subjects.BehaviorSubject.create();
    final PrinterGateway printerGateway;
    final PrintSettingRepository deviceRegistry;

    private AnalyticsTracker analyticsTracker;
    protected String tag;
    private Func2<DeliveryRecord, PrinterConfig, InputStream> printFunction;
    Application application;

    protected PrintTask(
            BackgroundExecutor backgroundExecutor,
            SchedulerProvider schedulerProvider,
            PrinterGateway printerGateway,
            PrintSettingRepository registry,
            AnalyticsTracker analyticsTracker) {
        super(backgroundExecutor, schedulerProvider);

        this.printerGateway = printerGateway;
        this.deviceRegistry = registry;
        this.analyticsTracker = analyticsTracker;
    }

    private Observable<PrinterEvent> createPrintEvents() {

        // Read at each firing, so setPrintFunction or reset affects the next run but not one
        // already started.
        Func2<DeliveryRecord, PrinterConfig, InputStream> printFunc = printFunction;

        return getReceiptSource().flatMap(new PrinterConnector(this, printFunc));
    }

    @Override
    public Observable<PrinterEvent> buildObservable() {

        // startWith gives one run on subscription without a trigger. onBackpressureDrop discards
        // firings the downstream has no demand for. switchMap unsubscribes the previous run when a
        // new firing arrives, so a trigger 200 ms into a run cancels it and starts another 500 ms
        // later.
        return fireSubject.startWith("fire")
                .delay(500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .switchMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String s) {

                        return createPrintEvents()
                                .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                                    @Override
                                    public PrinterEvent call(Throwable throwable) {

                                        return null;
                                    }
                                });
                    }
                });
    }

    /**
     * Clears the tag and print function. A firing after this hands PrinterConnector a null
     * function.
     */
    public void reset() {

        this.tag = null;
        this.printFunction = null;
    }

    protected Observable<DeliveryRecord> getReceiptSource() {
        throw null;
    }

    /**
     * Has an effect only while buildObservable's stream is subscribed, because startWith and
     * switchMap sit downstream of this subject.
     */
    public void trigger() {

        fireSubject.onNext("fire");
    }

    public void setTag(String tag) {

        this.tag = tag;
    }

    public void setPrintFunction(Func2<DeliveryRecord, PrinterConfig, InputStream> function) {

        this.printFunction = function;
    }
}
