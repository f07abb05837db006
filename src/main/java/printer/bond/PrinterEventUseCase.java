/*
 * Connects a printer through PrinterGateway, choosing Sunmi initialisation or a Bluetooth
 * connection from useSunmi; both paths use the same address. The class also holds a static Sunmi
 * model type shared by every instance. AutoConnectSunmiUseCase writes it, and getModelType reads
 * it.
 */
package printer.bond;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.Observable;

/**
 * With useSunmi set, initialises the Sunmi printer; otherwise connects the Bluetooth printer at
 * the set address.
 */
public class PrinterEventUseCase extends BaseTask<PrinterEvent> {

    /**
     * Static, so a value set through setSunmiModelType is seen by all instances; it is 2 until
     * set.
     */
    private static int sunmiModelType = 2;
    private PrinterGateway eventSource;
    private boolean useSunmi = false;
    private String address;

    public PrinterEventUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrinterGateway eventSource) {
        super(backgroundExecutor, schedulerProvider);
        this.eventSource = eventSource;
    }

    @Override
    protected Observable<PrinterEvent> buildUseCaseObservable() {
        if (useSunmi) {
            // address is passed to initSunmiPrinter as well and is null if setAddress was never
            // called.
            return eventSource.initSunmiPrinter(address);
        }

        return eventSource.connectBluetoothPrinter(address);
    }

    public static void setSunmiModelType(int modelType) {
        sunmiModelType = modelType;
    }

    /**
     * Sunmi returns the shared Sunmi type; anything else always returns 1.
     */
    public int getModelType(boolean isSunmi) {

        if (isSunmi) {
            return sunmiModelType;
        }

        return 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUseSunmi(boolean useSunmi) {
        this.useSunmi = useSunmi;
    }
}
