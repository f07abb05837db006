/*
 * Loads ImsDeviceData in the background and passes every value through unchanged, null included.
 * When a value has changed, it is copied into the shared session login response and that response
 * is saved through the token store. The session update is a side effect of the map, so it happens
 * only as values flow through it.
 */
package app.stream;

import login.api.LoginTokenDataStore;
import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.SessionState;
import app.subscription.ImsDeviceData;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class OrderSelectionStream extends BaseTask<ImsDeviceData> {

    private IxreVexSource orderProvider;
    private LoginTokenDataStore sessionWriter;

    protected OrderSelectionStream(IxreVexSource orderProvider, LoginTokenDataStore sessionWriter, BackgroundExecutor background, SchedulerProvider scheduler) {
        super(background, scheduler);
        this.orderProvider = orderProvider;
        this.sessionWriter = sessionWriter;
    }

    @Override
    protected Observable<ImsDeviceData> buildObservable() {
        return orderProvider
                .loadHardwareRental()
                .map(new Func1<ImsDeviceData, ImsDeviceData>() {
                    @Override
                    public ImsDeviceData call(ImsDeviceData data) {
                        ImsDeviceData cachedData = SessionState.getLoginResponse().hardwareRental;
                        // Null never replaces the cached value, and the save only happens when
                        // hasChanged reports a difference, so repeated values do not rewrite the
                        // stored token.
                        if (data != null && data.hasChanged(cachedData)) {
                            SessionState.getLoginResponse().hardwareRental = data;
                            sessionWriter.saveToken(SessionState.getLoginResponse());
                        }
                        return data;
                    }
                });
    }
}
