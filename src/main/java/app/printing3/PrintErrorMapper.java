/*
 * Turns any error from one printer's print stream into a PRINT_FAILED event for that printer and
 * discards the throwable, so the surrounding zip keeps running.
 */
package app.printing3;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.functions.Func1;

class PrintErrorMapper implements Func1<Throwable, PrinterEvent> {
    final PrinterJobSender printerJob;

    PrintErrorMapper(PrinterJobSender printerJob) {
        this.printerJob = printerJob;
    }

    @Override
    public PrinterEvent call(Throwable throwable) {
        return new PrinterEvent(printerJob.printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
    }
}
