/*
 * Background task that joins the data source's subscription stream and device data stream into
 * pairs of their most recent values.
 */
package app.stream;

import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;
import app.task.BaseTask;
import app.util.Pair2;

import rx.Observable;
import rx.functions.Func2;

public class PairStream extends BaseTask<Pair2<SubscriptionV2Data,ImsDeviceData>> {

    private IxreVexSource dataProvider;

    protected PairStream(IxreVexSource dataProvider, BackgroundExecutor background, SchedulerProvider scheduler) {
        super(background, scheduler);
        this.dataProvider = dataProvider;
    }

    @Override
    protected Observable<Pair2<SubscriptionV2Data, ImsDeviceData>> buildObservable() {
        // combineLatest waits until both sources have emitted, then emits on every new item from
        // either. For example, subscription S1, device D1, then subscription S2 gives (S1, D1) and
        // (S2, D1). An error from either source ends the stream.
        return Observable.combineLatest(
                dataProvider.getSubscription(),
                dataProvider.getImsDeviceData(),
                new Func2<SubscriptionV2Data, ImsDeviceData, Pair2<SubscriptionV2Data, ImsDeviceData>>() {
                    @Override
                    public Pair2<SubscriptionV2Data, ImsDeviceData> call(SubscriptionV2Data src1, ImsDeviceData src2) {
                        return new Pair2<>(src1, src2);
                    }
                }
        );
    }
}
