package app.printing3;

import app.printing2.PrinterJob;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.g_2;

import threading.WorkerSchedulers;

// Sends the job to each of its printers and zips all printer events into one result.
class PrinterJobMapper implements Func1<PrinterJob, Observable<KitchenBatchPrintingResultData>> {
    final KitchenPrintTask task;
    final g_2<PrinterJob, Printer, List<InputStream>> extraTransform , listTransform;
    final g_2<PrinterJob, Printer, InputStream> transform;

    PrinterJobMapper(KitchenPrintTask task,
                     g_2<PrinterJob, Printer, List<InputStream>> extraTransform, g_2<PrinterJob, Printer, List<InputStream>> listTransform, g_2<PrinterJob, Printer, InputStream> transform) {
        this.task = task;
        this.extraTransform = extraTransform;
        this.listTransform = listTransform;
        this.transform = transform;
    }

    @Override
    public Observable<KitchenBatchPrintingResultData> call(final PrinterJob printerJob) {

        if (printerJob == null || printerJob.items == null || printerJob.items.isEmpty()) {
            return Observable.M(null);
        }

        List<Observable<PrinterEvent>> printList = new ArrayList<>();

        // one print observable per printer
        for (Printer p : printerJob.items) {

            Observable ignoredEvent = Observable
                    .M("kick-off")
                    .b0(WorkerSchedulers.background())
                    .l(new PrinterJobSender(this, p, printerJob));
            printList.add(ignoredEvent);
        }
        // Zip waits until every printer stream has emitted, and G0(1) then keeps only the first
        // combined result. Each sender maps errors to a failed event, so a single printer fails
        // alone instead of failing the whole zip.
        Observable<KitchenBatchPrintingResultData> finalPrintingJob = Observable
                .U0(printList, new JobResultCombiner(this, printerJob))
                .G0(1);

        return finalPrintingJob;
    }
}
