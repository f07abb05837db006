/*
 * Uploads the stored push token with a valid status and, on success, records that it was uploaded.
 * Callers set a token and a device id before subscribing. On each run, a non-empty device id is
 * saved first, then the stored token data is read and an empty stored token is filled with the
 * supplied one. The upload goes out only when lastUpdated and id are non-zero and a token is
 * present. A true result sets the uploaded flag, and a skipped upload emits false.
 */
package pushtoken;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing.settings.PrintSettingsStore;
import app.report.AppLog;
import app.report.StringUtils;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.MobileAppPushTokenStatus;
import printer.dto.PrinterDto;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class UploadTokenUseCase extends BaseTask<Boolean> {
    private final PrintSettingsStore tokenStore;
    private String uploadToken;
    private String deviceId;

    protected UploadTokenUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingsStore tokenStore) {
        super(backgroundExecutor, schedulerProvider);
        this.tokenStore = tokenStore;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable() {
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                return tokenStore.isPushTokenUploaded();
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean isAutoPrint) {

                // This runs before the token data is read, on every run, whether or not an upload
                // follows.
                if (!StringUtils.isEmpty(deviceId)) {
                    tokenStore.saveGcmToken(deviceId);
                }

                PrinterDto config = tokenStore.getPushTokenData();
                // The supplied token only fills a gap; a non-empty stored token is kept.
                if (StringUtils.isEmpty(config.token)) {
                    config.token = uploadToken;
                }

                // For example, a zero lastUpdated, or a token still empty after the fill-in, skips
                // the upload and emits false.
                if (config.lastUpdated != 0 && config.id != 0 && !StringUtils.isEmpty(config.token)) {
                    AppLog.debug("UploadToken started " + config.lastUpdated + " " + config.id + " " + config.token);
                    config.status = MobileAppPushTokenStatus.STATUS_VALID.id;
                    return tokenStore.uploadPushToken(config);

                }

                return Observable.just(false);
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean success) {
                // Only a true result sets the flag; false leaves the stored flag unchanged.
                if (success) {
                    AppLog.debug("UploadToken successful");
                    tokenStore.setPushTokenUploaded(true);
                }

                return success;
            }
        });
    }

    /**
     * Set this before subscribing, because the field is read only when the observable runs.
     */
    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
