/*
 * Defines a type-keyed event bus built on RxJava 1 Subscriptions, where subscribers attach per
 * event class and post hands an event to the bus. The two-argument register and unregister forward
 * to subscribe and unsubscribe. The scheduler-taking subscribe forwards to the abstract
 * four-argument register, so an implementation must provide both paths.
 */
package app.eventbinding;

import rx.Scheduler;
import rx.Subscription;
import rx.Subscriber;

public interface EventBus {
    <T> Subscription subscribe(Class<T> eventType, Subscriber<T> subscriber);

    void unsubscribe(Class<?> eventClass, Subscription subscription);

    default <T> Subscription register(Class<T> eventType, Subscriber<T> subscriber) {
        return subscribe(eventType, subscriber);
    }

    default void unregister(Class<?> eventClass, Subscription subscription) {
        unsubscribe(eventClass, subscription);
    }

    void post(Object event);

    default <T> Subscription subscribe(Class<T> eventType, Scheduler subscribeScheduler,
                                       Scheduler observeScheduler, Subscriber<T> subscriber) {
        return register(eventType, subscribeScheduler, observeScheduler, subscriber);
    }

    <T> Subscription register(
            Class<T> eventType,
            Scheduler priority,
            Scheduler результат,
            Subscriber<T> subscriber);
}
