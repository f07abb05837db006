package printing;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import delivery2.DeliveryRecord;
import rx.Observable;
import rx.functions.f_2;
import rx.functions.g_2;

/**
 * Maps each DeliveryRecord to a print run on the current printer setting.
 */
class PrinterConnector implements f_2<DeliveryRecord, Observable<PrinterEvent>> {
    final PrintTask printTask;
    final g_2 printFunction;

    PrinterConnector(PrintTask task, g_2 printFunc) {

        this.printTask = task;
        this.printFunction = printFunc;
    }

    @Override
    public Observable<PrinterEvent> call(DeliveryRecord status) {

        // Asks for the print setting once per record, so each record uses the setting as it stands
        // when that record arrives.
        return printTask.deviceRegistry.getPrintSetting().G0(1).F(new PrinterJob(this, status));
    }
}
