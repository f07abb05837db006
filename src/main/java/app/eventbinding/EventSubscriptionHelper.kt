/*
 * Keeps the subscriptions it makes on an EventBus so that all of them can be undone with one call
 * to unsubscribeAll; both methods are meant to run on the main thread.
 */
package app.eventbinding

import androidx.annotation.MainThread
import rx.Subscriber
import rx.Subscription

class EventSubscriptionHelper(private val eventBus: EventBus) {
    private val subscriptions = mutableListOf<Pair<Class<*>, Subscription>>()
    private val subscribers = mutableListOf<Subscriber<*>>()

    @MainThread
    fun <T : Any?> subscribe(clazz: Class<T>?, subscriber: Subscriber<T>?) {
        // Null arguments and a subscriber that was already added are ignored, so a subscriber is
        // registered at most once until unsubscribeAll clears both lists.
        if (clazz != null && subscriber != null && !subscribers.contains(subscriber)) {
            eventBus.subscribe(clazz, subscriber).also { subscription ->
                subscriptions.add(Pair(clazz, subscription))
                subscribers.add(subscriber)
            }
        }
    }

    @MainThread
    fun unsubscribeAll() {
        subscriptions.forEach { pair ->
            eventBus.unsubscribe(pair.first, pair.second)
        }
        // Clearing both lists lets the same subscribers be added again later.
        subscribers.clear()
        subscriptions.clear()
    }
}
