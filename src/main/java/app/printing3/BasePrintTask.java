/*
 * Serves as the base for print tasks that produce KitchenBatchPrintingResultData. It holds the
 * printer gateway and executor and declares the setters subclasses use to receive carts, copies,
 * names and composers. printLabels writes each stream on a shared single-thread scheduler, turns
 * any non-success into an error and collapses the results into one PrinterEvent. A failure becomes
 * PRINT_FAILED. labelMode decides the job id that buildRequest sets.
 */
package app.printing3;

import android.content.Context;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.language.AppContextProvider;
import app.printing2.PrinterJob;
import app.report.AppLog;
import com.ochapos.th.R;
import schedulers.MainSchedulerProvider;
import app.task.BaseTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.functions.Func2;

/**
 * Base print task.
 */
public abstract class BasePrintTask extends BaseTask<KitchenBatchPrintingResultData> {
    protected final PrinterGateway printer;
    /**
     * Static and single-threaded, so label writes from every task instance run one at a time on
     * the same thread.
     */
    private static final Scheduler ioScheduler = MainSchedulerProvider.from(Executors.newSingleThreadExecutor());
    protected final BackgroundExecutor threadScheduler;

    /**
     * Read by buildRequest; stays false until setLabelMode is called.
     */
    protected boolean labelMode;

    protected BasePrintTask(
            PrinterGateway printer,
            BackgroundExecutor threadScheduler,
            SchedulerProvider schedulerProvider) {
        super(threadScheduler, schedulerProvider);
        this.printer = printer;
        this.threadScheduler = threadScheduler;
    }

    public abstract void clearPrintJobs();

    public void setLabelMode(boolean labelMode) {
        this.labelMode = labelMode;
    }

    public abstract void setRetryEnabled(boolean printing);

    protected Observable<PrinterEvent> printLabels(final Context context, final Printer printer, List<InputStream> inputStreams) {
        // Null or empty input counts as success, so a task with no labels never reports a failed
        // print.
        if (inputStreams == null || inputStreams.isEmpty()) {
            AppLog.warning("%s: PrintKitchenCartTask:  LABEL PRINTER can't print out empty InputStream list... ", "[Printer Log]");
            return Observable.just(new PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_SUCCEED));
        }

        List<Observable<PrinterEvent>> printerEventObservables = new ArrayList<>();
        printer.printing = true;
        for (InputStream inputStream : inputStreams) {
            Observable<PrinterEvent> labelWriteRequest = Observable.just(inputStream).observeOn(ioScheduler).concatMap(new Func1<InputStream, Observable<PrinterEvent>>() {
                @Override
                public Observable<PrinterEvent> call(InputStream inputStream) {
                    return BasePrintTask.this.printer.printWithTemplate(context, printer, inputStream).concatMap(new Func1<PrinterEvent, Observable<PrinterEvent>>() {
                        @Override
                        public Observable<PrinterEvent> call(PrinterEvent data) {
                            // A null event or any state other than PRINT_SUCCEED becomes an error,
                            // which the onErrorReturn below turns into a failure event.
                            if (data != null && data.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                                return Observable.just(data);
                            }
                            return Observable.error(new RuntimeException("Failed to print out with label printer ... " + printer));
                        }
                    });
                }
            });
            printerEventObservables.add(labelWriteRequest);
        }

        if (printerEventObservables.isEmpty()) {
            AppLog.warning("%s: PrintKitchenCartTask:  LABEL PRINTER can't print out invalid input streams... ", "[Printer Log]");
            return Observable.just(new PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED));
        }

        // combineLatest emits only after every source has emitted once. The function keeps just
        // the last stream's event, and take(1) stops after that first combined value. For three
        // streams that all succeed, the result is the third stream's PRINT_SUCCEED event.
        return Observable.combineLatest(printerEventObservables, new FuncN<PrinterEvent>() {
            public PrinterEvent call(Object... results) {
                return (PrinterEvent) results[results.length - 1];
            }
        }).take(1).observeOn(MainSchedulerProvider.from(threadScheduler)).onErrorReturn(new Func1<Throwable, PrinterEvent>() {
            public PrinterEvent call(Throwable t) {
                return new PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
            }
        });
    }

    public PrinterJob buildRequest() {
        PrinterJob request = new PrinterJob();
        // In label mode the job id is the labelJob string resource; otherwise the id set by the
        // PrinterJob constructor is kept.
        request.jobId = labelMode ? AppContextProvider.getString(R.string.labelJob) : request.jobId;
        return request;
    }

    public abstract void setPrinterCount(int totalCopies);

    public abstract void setCart(Cart cart);

    public abstract void setKitchenCart(Cart cart);

    public abstract void setPrintComposer(Func2<PrinterJob, Printer, InputStream> result);

    public abstract void setPrinterName(String text);

    public abstract void setLabelComposer(Func2<PrinterJob, Printer, List<InputStream>> result);

    /**
     * Empty by default, so a subclass that does not override it ignores multi-page sources.
     */
    public void setMultiPageSource(Func2<PrinterJob, Printer, List<InputStream>> result) {
    }
}
