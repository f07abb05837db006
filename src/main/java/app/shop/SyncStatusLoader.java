/*
 * Submits an in-app purchase record and fetches the subscription, then updates the expiry on the
 * logged-in session's subscription and emits that subscription. setConfig must run before the task
 * executes, because buildObservable passes the config field to submitRequest. zip waits until both
 * the Long from submitRequest and the fetched subscription have arrived before the combining
 * function runs.
 */
package app.shop;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.ShippingHolder;
import app.report.SessionState;
import app.report.api.StoreDataApi;
import app.subscription.SubscriptionV2Data;
import app.task.ProvidedTask;
import billing.model.InAppPurchase;
import datasource.IxreVexSource;

import rx.Observable;
import rx.functions.Func2;

public class SyncStatusLoader extends ProvidedTask<SubscriptionV2Data> {

    private StoreDataApi deviceRepository;
    private IxreVexSource syncManager;

    private InAppPurchase config;

    protected SyncStatusLoader(StoreDataApi deviceRepository, IxreVexSource syncManager, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.deviceRepository = deviceRepository;
        this.syncManager = syncManager;
    }

    @Override
    protected Observable<SubscriptionV2Data> buildObservable() {
        return Observable.zip(deviceRepository.submitRequest(config), syncManager.fetchSubscription(), new Func2<Long, SubscriptionV2Data, SubscriptionV2Data>() {
            @Override
            public SubscriptionV2Data call(Long expiry, SubscriptionV2Data sub) {
                // The emitted object is always the subscription held in the session's login
                // response, changed in place. For example, a stored expiry of 100 and a result of
                // 200 sets 200 and posts a ShippingHolder; a stored 200 and a result of 200 posts
                // nothing but still returns the data.
                SubscriptionV2Data data = SessionState.getLoginResponse().subscription;
                // Only publish when the expiry actually changed
                if (data.getExpiry() != expiry.longValue()) {
                    data.setExpiry(expiry);
                    getCache().post(new ShippingHolder(data));
                }
                return data;
            }
        });
    }

    /**
     * Each call builds a new InAppPurchase that replaces the previous config.
     */
    public void setConfig(String productId, String packageName, String transactionData) {
        this.config = new InAppPurchase(productId, packageName, transactionData);
    }

}
