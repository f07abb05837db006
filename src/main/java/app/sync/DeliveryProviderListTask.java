/*
 * Requests the delivery-provider enum values from PrinterStatusService, keyed by the enumName of
 * EnumType.ENUM_DELIVERY_PROVIDER, and runs the request through BaseTask's executor and scheduler.
 * Its constructor is public and takes the executor and scheduler before the service, the reverse
 * of DeliveryEnabledTask's order.
 */
package app.sync;

import address.model.EnumConfig;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.EnumType;

import java.util.List;

import printer.api.PrinterStatusService;

import rx.Observable;

public class DeliveryProviderListTask extends BaseTask<List<EnumConfig.EnumValue>> {
    private PrinterStatusService service;

    public DeliveryProviderListTask(BackgroundExecutor executor,
                                    SchedulerProvider schedulerProvider, PrinterStatusService service) {
        super(executor, schedulerProvider);
        this.service = service;
    }

    @Override
    public Observable<List<EnumConfig.EnumValue>> buildObservable() {
        return service.getPrinterItems(EnumType.ENUM_DELIVERY_PROVIDER.enumName);
    }
}
