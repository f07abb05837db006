/*
 * Asks the gateway to send an SMS for one advertising type in one language. Both values sit in
 * mutable fields set through the setters before the task runs. buildObservable reads them only
 * when it is called, so the values in place at that moment reach the gateway. reset puts both back
 * to null so a later run does not reuse them.
 */
package advertising;

import app.advertising.AdvertisingGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.AdvertisingType;

import rx.Observable;

/**
 * Asks the server to send the sales report by SMS for the given advertising type, in the given
 * language; emits whether the server accepted it.
 */
public class SmsReportUseCase extends BaseTask<Boolean> {
    private AdvertisingGateway advertisingGateway;
    private AdvertisingType advertisingType;
    private String language;

    public SmsReportUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AdvertisingGateway advertisingGateway) {
        super(backgroundExecutor, schedulerProvider);
        this.advertisingGateway = advertisingGateway;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // Passes whatever the fields hold at this moment, nulls included.
        return advertisingGateway.sendSms(advertisingType, language);
    }

    public void reset() {
        advertisingType = null;
        language = null;
    }

    public void setAdvertisingType(AdvertisingType advertisingType) {
        this.advertisingType = advertisingType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
