/*
 * Runs DistinctStream over a fixed source of three subscriptions and checks that a value equal to
 * the one just emitted is not passed on. The data provider is a dynamic proxy that answers
 * getSubscription with that source and returns null for any other method. The stream is given a
 * same-thread executor and the immediate scheduler, so the whole chain runs inside execute.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.subscription.SubscriptionV2Data;
import datasource.IxreVexSource;
import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rx.Observable;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

/**
 * DistinctStream's flatMap / just / empty chain, run through BaseTask.execute under RxJava 1.3.8 (which
 * reads android.os.Build, hence Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DistinctStreamTest {

    private static SubscriptionV2Data subscription(long expiry) {
        SubscriptionV2Data data = new SubscriptionV2Data();
        data.setExpiry(expiry);
        return data;
    }

    @Test
    public void aValueEqualToTheLastOneIsDropped() {
        SubscriptionV2Data first = subscription(100L);
        // repeat is a separate object with the same expiry as first, so dropping it shows the
        // comparison is by value, not by identity.
        SubscriptionV2Data repeat = subscription(100L);
        SubscriptionV2Data changed = subscription(200L);
        final Observable<SubscriptionV2Data> source = Observable.just(first, repeat, changed);
        IxreVexSource dataProvider = (IxreVexSource) Proxy.newProxyInstance(IxreVexSource.class.getClassLoader(),
                new Class<?>[]{IxreVexSource.class},
                (proxy, method, args) -> method.getName().equals("getSubscription") ? source : null);

        DistinctStream stream = new DistinctStream(dataProvider, Runnable::run, Schedulers::immediate);
        TestSubscriber<SubscriptionV2Data> subscriber = new TestSubscriber<>();
        // The subscriber receives the stream's values and its completion or error, which the
        // checks below read.
        stream.execute(subscriber);

        subscriber.awaitTerminalEvent();
        subscriber.assertNoErrors();
        List<SubscriptionV2Data> items = subscriber.getOnNextEvents();
        assertEquals(2, items.size());
        // assertSame shows the first of two equal values is the one kept, not the later one.
        assertSame(first, items.get(0));
        assertSame(changed, items.get(1));
    }
}
