package app.printing3;

import app.printing2.PrinterRule;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Builds the print observable for one printer; the incoming kick-off string is ignored.
 */
class PrintJobCall implements Func1<String, Observable<PrinterEvent>> {
    final PrintJobsFunc jobsFunc;
    final Printer printer;
    final PrinterRule rule;

    @Override
    public Observable<PrinterEvent> call(String kickOff) {

        Observable<PrinterEvent> printEventObservable;

        //check if the printer was supported or not... we don't print if it wasn't supported.
        if (printer.isSpecialBrand() && !jobsFunc.task.isTalroNoEnabled()) {
            // This null is not mapped by the fallback below, so the combiner skips it and counts
            // the printer as neither success nor failure.
            return Observable.just(null);
        } else {
            //If the printer is special brand but we support the brand,
            //then we always overwrite the printer drive by the global one.
            if (printer.isSpecialBrand()
                    && jobsFunc.task.isTalroNoEnabled()) {
                if (printer.talroNo
                        != DeliveryPrintKitchenCartTask.printerType) {
                    // This changes the shared Printer object itself, not a copy, so the global
                    // driver stays on it after the job.
                    printer.talroNo = DeliveryPrintKitchenCartTask.printerType;
                }
            }

            //printJob to printer.
            //there are two ways to call batch print.
            if (printer.isBarPrinter()
                    && jobsFunc.inputStreamsProvider != null) {
                //1: sending list of inputStreams to one printer.
                //this case is used for printing to the bar printer.
                List<InputStream> is = (List<InputStream>) jobsFunc.inputStreamsProvider.call(rule, printer);
                printEventObservable = jobsFunc.task.printLabels(jobsFunc.task.application, printer, is);
            } else {
                //2: sending one input stream to one printer.
                //this case is used for printing to the kitchen printer.
                printEventObservable = jobsFunc.task.printer.printWithTemplate(jobsFunc.task.application, printer,
                        (InputStream) jobsFunc.inputStreamProvider.call(rule, printer));
            }
        }

        // Errors become events first, then every event is stamped with this printer's clientId.
        return printEventObservable.onErrorReturn(new PrintFailedMapper(this))
                .map(new PrinterEventFallback(this));
    }

    PrintJobCall(PrintJobsFunc jobsFunc, Printer printer, PrinterRule rule) {
        this.jobsFunc = jobsFunc;
        this.printer = printer;
        this.rule = rule;
    }
}
