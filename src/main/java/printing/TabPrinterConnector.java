/*
 * For each label payload from the order detail stream, reads the print setting and hands it, with
 * the payload, to a new TabPrinterJob. The print function it holds is the one TabPrintTask
 * captured for the current run.
 */
package printing;

import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import app.printing4.LabelPrintPayload;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

class TabPrinterConnector implements Func1<LabelPrintPayload, Observable<Pair2<PrinterEvent, LabelPrintPayload>>> {

    final TabPrintTask tabPrintTask;

    final Func2 printFunction;

    TabPrinterConnector(TabPrintTask task, Func2 printFunc) {

        this.tabPrintTask = task;
        this.printFunction = printFunc;
    }

    @Override
    public Observable<Pair2<PrinterEvent, LabelPrintPayload>> call(LabelPrintPayload payload) {

        // take(1) uses only the first setting the repository emits, so each payload is printed
        // once per run.
        return tabPrintTask.deviceRegistry.getPrintSetting().take(1).flatMap(new TabPrinterJob(this, payload));
    }
}
