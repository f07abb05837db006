package app.stream;

import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.subscription.SubscriptionV2Data;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * Distinct Stream - emits subscription data only when it differs from the last value
 *
 */
public class DistinctStream extends BaseTask<SubscriptionV2Data> {

    /**
     * Holds only the data source; every call to buildObservable reads the subscription again.
     */
    private IxreVexSource dataProvider;
    /**
     * Shared by every observable built from this instance, so one stream's values decide what
     * another treats as a repeat.
     */
    private SubscriptionV2Data lastValue;

    protected DistinctStream(IxreVexSource dataProvider, BackgroundExecutor background, SchedulerProvider scheduler) {
        super(background, scheduler);
        this.dataProvider = dataProvider;
    }

    @Override
    protected Observable<SubscriptionV2Data> buildObservable() {
        return dataProvider.getSubscription()
                .flatMap(new Func1<SubscriptionV2Data, Observable<SubscriptionV2Data>>() {
                    @Override
                    public Observable<SubscriptionV2Data> call(SubscriptionV2Data data) {

                        // Check the value against the current value
                        Observable<SubscriptionV2Data> emitter;
                        // The first value is always forwarded because nothing has been seen yet;
                        // after that, only values for which hasChanged reports true get through.
                        if(lastValue!=null && !lastValue.hasChanged(data)){

                            // Value does not change so ignore this value and wait for another item
                            emitter = Observable.empty();

                        }else {

                            // Value has changed so forward the value for further process
                            emitter = Observable.just(data);

                        }

                        // Update states
                        lastValue = data;

                        // lastValue is updated even when the value is suppressed, so each new
                        // value is compared with the most recent one received, not the last one
                        // emitted.
                        return emitter;
                    }
                });
    }

}
