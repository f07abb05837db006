/*
 * For each label payload from the order detail stream, reads the print setting and hands it, with
 * the payload, to a new OrderPrinterJob that does the printing. The print function it holds is the
 * one captured when the task built its stream.
 */
package printing;

import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import app.printing4.LabelPrintPayload;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

class OrderPrinterConnector implements Func1<LabelPrintPayload, Observable<Pair2<PrinterEvent, LabelPrintPayload>>> {

    final OrderPrintTask orderPrintTask;

    final Func2 printFunction;

    OrderPrinterConnector(OrderPrintTask task, Func2 printFunc) {

        this.orderPrintTask = task;
        this.printFunction = printFunc;
    }

    @Override
    public Observable<Pair2<PrinterEvent, LabelPrintPayload>> call(LabelPrintPayload payload) {

        // take(1) uses only the first setting the repository emits, so a later change of setting
        // does not print the same payload again.
        return orderPrintTask.deviceRegistry.getPrintSetting().take(1).flatMap(new OrderPrinterJob(this, payload));
    }
}
