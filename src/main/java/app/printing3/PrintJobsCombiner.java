/*
 * Merges the per-printer events of one batch, in rule.items order, into one result: success if no
 * printer reported failure, otherwise the last failure plus the printers whose clientIds failed.
 */
package app.printing3;

import app.printing2.PrinterRule;
import app.report.AppLog;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import tracking.TrackingPage;

import java.util.ArrayList;
import java.util.List;

import rx.functions.FuncN;

class PrintJobsCombiner implements FuncN<KitchenBatchPrintingResultData> {
    final PrintJobsFunc jobsFunc;
    final PrinterRule rule;

    @Override
    public KitchenBatchPrintingResultData call(Object... args) {
        PrinterEvent success = null, failed = null;
        List<String> failedPIds = new ArrayList<>();
        for (Object object : args) {

            PrinterEvent event = (PrinterEvent) object;

            // Null events, from special-brand printers skipped in PrintJobCall, count as neither
            // success nor failure.
            if (event != null && event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                success = event;
                AppLog.debug("DeliveryPrintKitchenCartTask: Printer success print out it's kitchen job... " + event.getContent());
            } else if (event != null) {
                // Content holds the printer clientId, set by PrinterEventFallback.
                failedPIds.add((String) event.getContent());
                failed = event;
            }
        }

        if (failedPIds.isEmpty()) {
            if (success == null) {
                // rule.items is non-empty here because PrintJobsFunc returns early otherwise; when
                // every printer was skipped, success is reported for the first one.
                success = new PrinterEvent(rule.items.get(0).clientId, PrinterEvent.PrinterState.PRINT_SUCCEED);
            }
            return new KitchenBatchPrintingResultData(success, null, null, null, null, null,
                    new TrackingPage());
        }

        List<Printer> failedPs = new ArrayList<>();
        for (Printer p : rule.items) {
            // Example: printers A and B, B fails: failedPIds is [B], failedPs is [B] and the
            // result carries B's failed event.
            if (failedPIds.contains(p.clientId)) {
                failedPs.add(p);
            }
        }

        if (failed == null) {
            failed = new PrinterEvent(rule.items.get(0).clientId, PrinterEvent.PrinterState.PRINT_FAILED);
        }
        return new KitchenBatchPrintingResultData(failed, null, failedPs, null, null, null,
                new TrackingPage());
    }

    PrintJobsCombiner(PrintJobsFunc jobsFunc, PrinterRule rule) {
        this.jobsFunc = jobsFunc;
        this.rule = rule;
    }
}
