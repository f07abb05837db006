/*
 * Turns any print error into a PRINT_FAILED event for its job's printer, so one failed printer
 * yields an event instead of ending the zipped batch.
 */
package app.printing3;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.functions.Func1;

class PrintFailedMapper implements Func1<Throwable, PrinterEvent> {
    final PrintJobCall jobProducer;

    @Override
    public PrinterEvent call(Throwable throwable) {
        return new PrinterEvent(jobProducer.printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
    }

    PrintFailedMapper(PrintJobCall printJobProducer) {
        this.jobProducer = printJobProducer;
    }
}
