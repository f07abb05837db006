/*
 * Tags each printer's event with that printer's clientId so PrintJobsCombiner can map failures
 * back to printers; a null event becomes PRINT_FAILED for that printer.
 */
package app.printing3;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.functions.Func1;

class PrinterEventFallback implements Func1<PrinterEvent, PrinterEvent> {
    final PrintJobCall printJobCall;

    @Override
    public PrinterEvent call(PrinterEvent printerEvent) {
        if (printerEvent != null) {
            printerEvent.setContent(printJobCall.printer.clientId);
        } else {
            printerEvent = new PrinterEvent(printJobCall.printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
        }
        return printerEvent;
    }

    PrinterEventFallback(PrintJobCall printJobProducer) {
        this.printJobCall = printJobProducer;
    }
}
