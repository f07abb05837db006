/*
 * Starts one print job per printer in a PrinterRule and zips their events into one
 * KitchenBatchPrintingResultData, reporting it to the task's tracker.
 */
package app.printing3;

import app.printing2.PrinterRule;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import schedulers.MainSchedulerProvider;
/**
 *   为每台打印机创建打印任务，并合并所有打印结果
 */
class PrintJobsFunc implements Func1<PrinterRule, Observable<KitchenBatchPrintingResultData>> {
    final DeliveryPrintKitchenCartTask task;
    final Func2 inputStreamsProvider;
    final Func2 inputStreamProvider;

    @Override
    public Observable<KitchenBatchPrintingResultData> call(PrinterRule rule) {
        //printing multiple printer-jobs at the same time.
        if (rule == null || rule.items == null || rule.items.isEmpty()) {
            // No rule or no target printers gives a single null, matching the task's own
            // no-printer case.
            return Observable.just(null);
        }

        // zip waits for one event from every printer before combining, and take(1) ends the stream
        // after that first combined result.
        List<Observable<PrinterEvent>> printJobObservables = new ArrayList<>();
        for (Printer printer : rule.items) {
            // Each job starts on the IO scheduler, so printers are driven concurrently; the
            // kick-off string only triggers PrintJobCall.
            printJobObservables.add(Observable.just("kick-off")
                    .subscribeOn(MainSchedulerProvider.getIoScheduler())
                    //call PrintJobCall to build observables
                    .concatMap(new PrintJobCall(this, printer, rule)));
        }

        //注意---zip函数是把上面所有的obs结合成了一个obs
        return Observable.zip(printJobObservables, new PrintJobsCombiner(this, rule))
                .doOnNext(new PrintResultAction(this))
                .doOnError(new PrintErrorAction(this))
                .take(1);
    }

    /**
     * Providers arrive as raw Func2; PrintJobCall casts their results.
     */
    PrintJobsFunc(DeliveryPrintKitchenCartTask task, Func2 inputStreamsProvider, Func2 inputStreamProvider) {
        this.task = task;
        this.inputStreamsProvider = inputStreamsProvider;
        this.inputStreamProvider = inputStreamProvider;
    }
}
