/*
 * Fetches SubscriptionV2Data in the background and hands each value on untouched, null included.
 * On the way, it stores a changed value in the session's login response and persists the whole
 * response with the token store.
 */
package app.stream;

import login.api.LoginTokenDataStore;
import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.SessionState;
import app.subscription.SubscriptionV2Data;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class ShopSelectionStream extends BaseTask<SubscriptionV2Data> {

    private IxreVexSource dataProvider;
    private LoginTokenDataStore sessionWriter;

    protected ShopSelectionStream(IxreVexSource dataProvider, LoginTokenDataStore sessionWriter, BackgroundExecutor background, SchedulerProvider scheduler) {
        super(background, scheduler);
        this.dataProvider = dataProvider;
        this.sessionWriter = sessionWriter;
    }

    @Override
    protected Observable<SubscriptionV2Data> buildObservable() {
        return dataProvider
                .fetchSubscription()
                .map(new Func1<SubscriptionV2Data, SubscriptionV2Data>() {
                    @Override
                    public SubscriptionV2Data call(SubscriptionV2Data data) {
                        SubscriptionV2Data cachedData = SessionState.getLoginResponse().subscription;
                        // A null fetch result leaves the cached subscription alone, and a value
                        // that hasChanged reports as equal skips the save, so the token store is
                        // only written when the value really changes.
                        if (data != null && data.hasChanged(cachedData)) {
                            SessionState.getLoginResponse().subscription = data;
                            // The entire login response is saved, so any other session fields
                            // written earlier are persisted along with it.
                            sessionWriter.saveToken(SessionState.getLoginResponse());
                        }
                        return data;
                    }
                });
    }
}
