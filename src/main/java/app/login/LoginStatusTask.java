/*
 * Yields release version info for the login flow. Offline, it reads the cached version; online, it
 * calls getVersion with the key and retry count from setKeyAndRetry. Any failure is logged and
 * replaced by a null item, so a zip such as LoginRetryTask's still receives one value.
 */
package app.login;

import app.report.AppLog;

import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;

import rx.Observable;
import rx.functions.Func1;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.login.repository.VersionCheckDataStore;
import app.task.BaseTask;

/**
 * A {@link BaseTask} for login status.
 */

public class LoginStatusTask extends BaseTask<ReleaseVersionModel> {

    private VersionCheckDataStore versionCheckDataStore;

    private String key;
    private int retryCount;
    private boolean offline;

    public LoginStatusTask(BackgroundExecutor executor, VersionCheckDataStore versionCheckDataStore, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.versionCheckDataStore = versionCheckDataStore;
    }

    @Override
    protected Observable<ReleaseVersionModel> buildObservable() {
        // Observable.just captures offline when the stream is built. Calling setOffline afterwards
        // does not change a stream already built.
        return Observable.just(offline)
            .flatMap(new Func1<Boolean, Observable<ReleaseVersionModel>>() {
                @Override
                public Observable<ReleaseVersionModel> call(Boolean isOffline) {
                    if (isOffline) {
                        return versionCheckDataStore.getCachedVersion();
                    } else {
                        // Unlike offline, key and retryCount are read when the flatMap runs at
                        // subscription time, so their latest values apply.
                        return versionCheckDataStore.getVersion(key, retryCount);
                    }
                }
            })
            .onErrorReturn(new Func1<Throwable, ReleaseVersionModel>() {
                @Override
                public ReleaseVersionModel call(Throwable throwable) {
                    AppLog.error(throwable);
                    // Returning null ends the stream normally with a null item, hiding the error
                    // type from subscribers.
                    return null;
                }
            });
    }

    /**
     * LoginRetryTask calls this just before building this task's observable.
     */
    public void setKeyAndRetry(String key, int retryCount) {
        this.key = key;
        this.retryCount = retryCount;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
