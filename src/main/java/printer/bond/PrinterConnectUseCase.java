/*
 * Asks PrinterGateway to connect, using the kitchen flag, address and port set through the
 * setters. These values are read when the observable is built, so the setters must run before
 * execute. If they are never set, address stays null and port stays 0.
 */
package printer.bond;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.Observable;

/**
 * Connects to the printer at address and port; kitchenPrinter is passed through and defaults to false.
 */
public class PrinterConnectUseCase extends BaseTask<PrinterEvent> {
    private PrinterGateway eventSource;
    private String address;
    private boolean kitchenPrinter = false;
    private int port;

    public PrinterConnectUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrinterGateway eventSource) {
        super(backgroundExecutor, schedulerProvider);
        this.eventSource = eventSource;
    }

    @Override
    protected Observable<PrinterEvent> buildUseCaseObservable() {
        // Arguments are passed in the order connectPrinter takes them: kitchen flag, address,
        // port.
        return eventSource.connectPrinter(kitchenPrinter, address, port);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setKitchenPrinter(boolean kitchenPrinter) {
        this.kitchenPrinter = kitchenPrinter;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
