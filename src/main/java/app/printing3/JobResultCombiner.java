/*
 * Merges the per-printer events of one job, zipped together in PrinterJobMapper, into a single
 * KitchenBatchPrintingResultData that marks the batch as succeeded or lists the printers that
 * failed.
 */
package app.printing3;

import app.report.AppLog;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.ArrayList;
import java.util.List;

import rx.functions.FuncN;

import tracking.TrackingPage;

class JobResultCombiner implements FuncN<KitchenBatchPrintingResultData> {
    final PrinterJobMapper mapper;
    final app.printing2.PrinterJob job;

    JobResultCombiner(PrinterJobMapper mapper, app.printing2.PrinterJob job) {
        this.mapper = mapper;
        this.job = job;
    }

    @Override
    public KitchenBatchPrintingResultData call(Object... printerEvents) {
        List<String> failedPrinters = new ArrayList<>();
        KitchenBatchPrintingResultData resultData;

        PrinterEvent successEvent = null;
        PrinterEvent lastFailedEvent = null;
        // A null event means the printer was skipped and counts as neither success nor failure.
        // Any non-null state other than PRINT_SUCCEED counts as failed. Its content is the
        // printer's clientId, which PrintSuccessMapper stamped on it.
        for (Object event : printerEvents) {
            PrinterEvent pe = (PrinterEvent) event;
            if (pe != null
                    && pe.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                AppLog.debug("%s: [Normal] PrintKitchenCartTask: Printer success print out it's kitchen job... %s", "[Printer Log]", pe.getContent());
                successEvent = pe;
                continue;
            }
            if(pe != null){
                failedPrinters.add(pe.getContent());
                lastFailedEvent = pe;
            }
        }
        // For example, if printer A succeeds, printer B fails and printer C is skipped, then
        // failedPrinters is [B]. The result then carries B's event and the list [B]. If every
        // printer was skipped, the batch still counts as a success.
        if(failedPrinters.isEmpty()){
            PrinterEvent initialEvent = successEvent;
            if(successEvent == null) {
                // job.items is never empty here, because PrinterJobMapper returns before zipping
                // an empty list.
                initialEvent = new PrinterEvent(job.items.get(0).clientId, PrinterEvent.PrinterState.PRINT_SUCCEED);
            }
            resultData = new KitchenBatchPrintingResultData(initialEvent, null, null, null, null, null, new TrackingPage());
        }else{
            List<Printer> failedPrinterList = new ArrayList<>();
            // Walks job.items so the failed list keeps the job's printer order and holds the
            // Printer objects rather than just their ids.
            for(Printer printer : job.items){
                if(failedPrinters.contains(printer.clientId)){
                    failedPrinterList.add(printer);
                }
            }
            PrinterEvent initialEvent = lastFailedEvent;
            if(lastFailedEvent == null){
                initialEvent = new PrinterEvent(job.items.get(0).clientId, PrinterEvent.PrinterState.PRINT_FAILED);
            }
            resultData = new KitchenBatchPrintingResultData(initialEvent
                    , job
                    , failedPrinterList
                    , mapper.transform
                    , mapper.extraTransform
                    , mapper.listTransform
                    , mapper.task.taskTracker.getDefaultTrackingPage());
        }
        return resultData;
    }
}
