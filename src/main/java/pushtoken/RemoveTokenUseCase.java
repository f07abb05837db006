/*
 * Marks a previously uploaded push token invalid on the server and clears the local uploaded flag.
 * On subscription it reads the flag. If the flag is set and the stored data has non-zero
 * lastUpdated and id, it uploads that data with an invalid status; otherwise it emits true. Any
 * true result then sets the flag to false.
 */
package pushtoken;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing.settings.PrintSettingsStore;
import app.report.AppLog;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.MobileAppPushTokenStatus;
import printer.dto.PrinterDto;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class RemoveTokenUseCase extends BaseTask<Boolean> {
    private PrintSettingsStore tokenStore;

    protected RemoveTokenUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingsStore tokenStore) {
        super(backgroundExecutor, schedulerProvider);
        this.tokenStore = tokenStore;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable() {
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                return RemoveTokenUseCase.this.tokenStore.isPushTokenUploaded();
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean isAutoPrint) {
                if (isAutoPrint) {
                    PrinterDto config = tokenStore.getPushTokenData();
                    // If either value is zero, nothing is sent and the chain falls through to emit
                    // true.
                    if (config.lastUpdated != 0 && config.id != 0) {
                        AppLog.debug("removeToken started " + config.lastUpdated + " " + config.id);
                        config.status = MobileAppPushTokenStatus.STATUS_INVALID.id;

                        return tokenStore.uploadPushToken(config);

                    }
                }
                // Emitting true here also runs the map below, so the uploaded flag is cleared even
                // when no request was made.
                return Observable.just(true);
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean success) {
                // A false upload result leaves the flag set, so a later run reaches the upload
                // again.
                if (success) {
                    AppLog.debug("removeToken successful");
                    tokenStore.setPushTokenUploaded(false);
                }

                return success;
            }
        });
    }
}
