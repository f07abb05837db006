/*
 * Routes all posted events through one serialized PublishSubject, so subscribers receive only
 * events posted after they subscribe. subscribe filters by type with ofType and buffers events.
 * register matches the exact class name on the caller's schedulers. Both record the Subscription
 * in a per-class-name SubscriptionList. unsubscribe removes it there, and disposes and drops the
 * list once it is empty.
 */
package app.eventbus;

import androidx.annotation.NonNull;

import app.eventbinding.EventBus;
import app.report.AppLog;

import java.util.HashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import schedulers.MainSchedulerProvider;
import rx.internal.util.SubscriptionList;

public class RxEventBus implements EventBus {
    /**
     * Keyed by class name; each read or write happens while holding this map's own monitor.
     */
    private final HashMap<String, SubscriptionList> subscriptionsByClass = new HashMap<>(32);

    private SerializedSubject<Object, Object> eventSubject;

    public RxEventBus() {
        // Wrapping the subject in SerializedSubject lets post be called from several threads at
        // once.
        eventSubject = new SerializedSubject<>(PublishSubject.create());
    }

    private void addSubscription(@NonNull Class<?> eventClass, @NonNull Subscription subscription) {
        // Get subscription list by Class.
        String eventClassName = eventClass.getName();
        SubscriptionList subscriptionList;
        synchronized (subscriptionsByClass) {
            subscriptionList = subscriptionsByClass.get(eventClassName);

            // Create subscription list, if not present.
            if (subscriptionList == null) {
                subscriptionList = new SubscriptionList();
                subscriptionsByClass.put(eventClassName, subscriptionList);
            }

            // Add subscription, under the lock so that unsubscribe can't dispose the list first.
            subscriptionList.add(subscription);
        }
    }

    @Override
    public <T> Subscription subscribe(Class<T> eventClass, Subscriber<T> subscriber) {
        // ofType also matches subclasses, whereas register only matches the exact class
        // name.
        Subscription subscription = eventsOfType(eventClass).onBackpressureBuffer().subscribe(subscriber);

        addSubscription(eventClass, subscription);

        return subscription;
    }

    @Override
    public void unsubscribe(@NonNull Class<?> eventClass, @NonNull Subscription subscription) {
        if (subscriptionsByClass == null) {
            return;
        }

        String eventClassName = eventClass.getName();
        synchronized (subscriptionsByClass) {
            SubscriptionList subscriptionList = subscriptionsByClass.get(eventClassName);
            if (subscriptionList != null) {
                subscriptionList.remove(subscription);

                // Empty subscription list for class.
                if (!subscriptionList.hasSubscriptions()) {
                    // The disposed list is removed from the map in the same lock. The next
                    // addSubscription then creates a fresh list instead of adding to the disposed
                    // one.
                    subscriptionList.unsubscribe();
                    subscriptionsByClass.remove(eventClassName);
                }
            }
        }
    }

    @Override
    public void post(Object event) {
        // getClass() on a null event throws here, before anything reaches the subject.
        AppLog.debug("[event][bus]: " + event.getClass().getName());
        eventSubject.onNext(event);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Subscription register(final Class<T> eventClass, final Scheduler subscribeScheduler, final Scheduler observeScheduler, Subscriber<T> subscriber) {
        Subscription subscription = eventSubject
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object incomingEvent) {
                        // Matches the exact class name, so events of a subclass are not delivered;
                        // null events are filtered out.
                        return incomingEvent != null && incomingEvent.getClass().getName().equals(eventClass.getName());
                    }
                })
                .map(new Func1<Object, T>() {
                    @Override
                    public T call(Object incomingEvent) {
                        // The cast is unchecked but holds, because the filter above admits only
                        // events of eventClass's exact class.
                        return (T) incomingEvent;
                    }
                })
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(subscriber);

        addSubscription(eventClass, subscription);

        return subscription;
    }

    private <T> Observable<T> eventsOfType(Class<T> eventClass) {
        // Subscription to the subject happens on the main-thread scheduler.
        return eventSubject.ofType(eventClass).subscribeOn(MainSchedulerProvider.mainThread());
    }
}
