/*
 * Normalizes each printer's event after error mapping. It logs the state with the job summary,
 * replaces a missing event with PRINT_FAILED, and stamps the printer's clientId as content, which
 * JobResultCombiner matches against job.items.
 */
package app.printing3;

import app.report.AppLog;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.functions.Func1;

class PrintSuccessMapper implements Func1<PrinterEvent, PrinterEvent> {
    final PrinterJobSender printerJob;
    final String summary;

    PrintSuccessMapper(PrinterJobSender printerJob, String summary) {
        this.printerJob = printerJob;
        this.summary = summary;
    }

    @Override
    public PrinterEvent call(PrinterEvent printerEvent) {
        AppLog.info("%s: [Normal] PrintKitchenCartTask: printerEvent @%s status->%s info: %s", "[Printer Log]", printerJob.printer.name,
                printerEvent == null ? -1 : printerEvent.getState(),
                summary);
        PrinterEvent returnEvent;
        if (printerEvent == null) {
            // no event is treated as a failed print
            returnEvent = new PrinterEvent(printerJob.printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
        } else {
            // then we use the content to identify
            printerEvent.setContent(printerJob.printer.clientId);
            // The incoming event object is modified in place and passed on.
            returnEvent = printerEvent;
        }
        return returnEvent;
    }

}
