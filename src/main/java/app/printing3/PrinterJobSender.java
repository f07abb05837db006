/*
 * Sends one PrinterJob to one printer and yields that printer's event. It skips special-brand
 * printers when the device lacks the matching driver, trims the job to what the printer may print,
 * then picks a composer and print path. A null emission marks a skipped printer.
 */
package app.printing3;

import app.report.AppLog;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class PrinterJobSender implements Func1<String, Observable<PrinterEvent>> {
    final PrinterJobMapper mapper;
    final Printer printer;
    final app.printing2.PrinterJob job;

    PrinterJobSender(PrinterJobMapper mapper, Printer printer, app.printing2.PrinterJob job) {
        this.mapper = mapper;
        this.printer = printer;
        this.job = job;
    }

    @Override
    public Observable<PrinterEvent> call(String ignored) {
        if(printer.isSpecialBrand() && !mapper.task.hasSunmiDriver()){
            AppLog.warning("%s: [Normal] This printer is from sunmi device,and current device is not sunmi device... Can't print , just Ignore it", "[Printer Log]");
            return Observable.just(null);
        }
        // This changes the shared Printer object itself, not a copy.
        if(printer.isSpecialBrand() && mapper.task.hasSunmiDriver() && printer.talroNo != mapper.task.talroNo){
            // align the printer's driver with the driver of the current device
            printer.talroNo = mapper.task.talroNo;
        }

        // A null result means this printer has nothing to print.
        final app.printing2.PrinterJob modifiedPrinterJob = this.job.withoutRestrictedItems(printer);
        if (modifiedPrinterJob == null) {
            AppLog.info("%s: [Normal] PrintKitchenCartTask: printer @%s No Need to printing for this job !","[Printer Log]", printer.name);
            return Observable.just(null);
        }

        final String summary = modifiedPrinterJob.summary();
        Observable<PrinterEvent> printerEventObservable;

        // Branch order matters. A bar printer with an extra composer comes first, then kitchen or
        // bar types with strictMode or changes. Otherwise the single-stream transform is used,
        // which buildObservable guarantees is non-null.
        if (printer.isBarPrinter() && mapper.extraTransform != null) {
            final List<InputStream> isList = mapper.extraTransform.call(modifiedPrinterJob, printer);
            printerEventObservable = mapper.task.printLabels(mapper.task.application, printer, isList);

        }else if ( (modifiedPrinterJob.strictMode || modifiedPrinterJob.rules.hasChanges())
                && printer.isKitchenOrBarType()
                && mapper.listTransform != null) {
            final List<InputStream> ppList = mapper.listTransform.call(modifiedPrinterJob, printer);
            printerEventObservable = mapper.task.printLabels(mapper.task.application, printer, ppList);

        } else {
            final InputStream is = mapper.transform.call(modifiedPrinterJob, printer);
            printerEventObservable = mapper.task.printer.printWithTemplate(mapper.task.application, printer, is);
        }

        // onErrorReturn comes before map, so the failed event also passes through
        // PrintSuccessMapper and gets its clientId content.
        return printerEventObservable
                // errors become a failed event for this printer
                .onErrorReturn(new PrintErrorMapper(this))
                .map(new PrintSuccessMapper(this, summary));
    }

}
