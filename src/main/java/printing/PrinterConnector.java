/*
 * For each delivery record, reads the print setting and builds a PrinterJob to print that record
 * with it. The function it holds was captured by PrintTask at the firing that created this
 * connector.
 */
package printing;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import delivery2.DeliveryRecord;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

class PrinterConnector implements Func1<DeliveryRecord, Observable<PrinterEvent>> {
    final PrintTask printTask;
    final Func2 printFunction;

    PrinterConnector(PrintTask task, Func2 printFunc) {

        this.printTask = task;
        this.printFunction = printFunc;
    }

    @Override
    public Observable<PrinterEvent> call(DeliveryRecord record) {

        // take(1) prints each record with only the first setting emitted.
        return printTask.deviceRegistry.getPrintSetting().take(1).flatMap(new PrinterJob(this, record));
    }
}
