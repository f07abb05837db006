package app.printing3;

import app.printing2.PrinterJob;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import schedulers.MainSchedulerProvider;
// Sends the job to each of its printers and zips all printer events into one result.
class PrinterJobMapper implements Func1<PrinterJob, Observable<KitchenBatchPrintingResultData>> {
    final KitchenPrintTask task;
    final Func2<PrinterJob, Printer, List<InputStream>> extraTransform , listTransform;
    final Func2<PrinterJob, Printer, InputStream> transform;

    PrinterJobMapper(KitchenPrintTask task,
                     Func2<PrinterJob, Printer, List<InputStream>> extraTransform, Func2<PrinterJob, Printer, List<InputStream>> listTransform, Func2<PrinterJob, Printer, InputStream> transform) {
        this.task = task;
        this.extraTransform = extraTransform;
        this.listTransform = listTransform;
        this.transform = transform;
    }

    @Override
    public Observable<KitchenBatchPrintingResultData> call(final PrinterJob printerJob) {

        if (printerJob == null || printerJob.items == null || printerJob.items.isEmpty()) {
            return Observable.just(null);
        }

        List<Observable<PrinterEvent>> printList = new ArrayList<>();

        // one print observable per printer
        for (Printer p : printerJob.items) {

            Observable ignoredEvent = Observable
                    .just("kick-off")
                    .observeOn(MainSchedulerProvider.background())
                    .concatMap(new PrinterJobSender(this, p, printerJob));
            printList.add(ignoredEvent);
        }
        // Zip waits until every printer stream has emitted, and take(1) then keeps only the first
        // combined result. Each sender maps errors to a failed event, so a single printer fails
        // alone instead of failing the whole zip.
        Observable<KitchenBatchPrintingResultData> finalPrintingJob = Observable
                .zip(printList, new JobResultCombiner(this, printerJob))
                .take(1);

        return finalPrintingJob;
    }
}
