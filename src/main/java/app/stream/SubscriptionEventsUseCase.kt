/*
 * Loads the cart status once, posts each non-null part (rental hardware, subscription, free trial)
 * to the cache as its own holder, and then emits true.
 */
package app.stream

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.DiscountHolder
import app.model.holder.ShippingHolder
import app.model.holder.TaxHolder
import app.subscription.CartStatus
import datasource.IxreVexSource
import app.task.ProvidedTask
import rx.Observable

class SubscriptionEventsUseCase(
    private val subscriptionDataStore: IxreVexSource,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    eventBus: EventBus,
) : ProvidedTask<Boolean?>(eventBus, batchExecutor, postExecutionThread) {
    override fun buildObservable(): Observable<Boolean?> {
        // The map yields true even when the status is null or every part is null, so only a
        // failure from loadSubscriptionStatus ends the stream with an error.
        return subscriptionDataStore.loadSubscriptionStatus()
            .map { status: CartStatus? ->
                if (status != null) {
                    val ims = status.rentalHardware
                    if (ims != null) cache.post(TaxHolder(ims))

                    val sub = status.subscription
                    if (sub != null) cache.post(ShippingHolder(sub))

                    val free = status.freeTrial
                    if (free != null) cache.post(DiscountHolder(free))
                }

                true //consume status anyway.
            }
    }
}
