/*
 * Turns cart events from the event bus into an observable stream and applies print-count updates
 * as they arrive. Each subscription first emits null and then registers on the bus. Only
 * UPDATE_PRINT_COUNT events are forwarded, and for each one the carried carts have their printing
 * counts pushed through the repository when it is a CartView. Cancelling the stream unregisters
 * the bus subscription, and BUFFER mode queues events if the subscriber falls behind.
 */
package app.cart.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.cart3.CartRepository
import app.log5.Logger3
import app.pos.CartView
import app.report.AppLog
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class MonitorCartPrintCountUpdateTask(private val cartDataStore: CartRepository,
                                      private val eventBus: EventBus, batchExecutor: BackgroundExecutor,
                                      postExecutionThread: SchedulerProvider) : BaseTask<CartEvent>(batchExecutor, postExecutionThread) {

    companion object {
        private const val TAG = "[Cart]MonitorCartPrintCountUpdateTask"
    }

    private fun subscribeCartEvents(emitter: Emitter<CartEvent>) {
        // Subscribers receive null before any bus event, so they must accept a null CartEvent.
        emitter.onNext(null)
        val subscription = eventBus.register(CartEvent::class.java, object : Subscriber<CartEvent>(){
            override fun onNext(event: CartEvent) {
                AppLog.info("[Cart]MonitorCartPrintCountUpdateTask buildUseCaseObservable ${event.action.ordinal}")
                Logger3.log(TAG," buildUseCaseObservable ${event.action.ordinal}")
                when (event.action) {
                    CartEvent.CartAction.UPDATE_PRINT_COUNT -> {
                        emitter.onNext(event)
                        // The event's value holds the updated carts; a null list simply updates
                        // nothing.
                        val carts = event.value as List<Cart>?
                        updateCartPrintCount(carts)
                                .take(1)
                                .subscribe(BaseTask.EMPTY_SUBSCRIBER)
                    }
                    else -> {}
                }
            }

            override fun onCompleted() {
            }
            override fun onError(e: Throwable) {
            }
        })
        // stop listening for cart events once the emitter is cancelled
        emitter.setCancellation { registerSubscription(subscription) }
    }

    /**
     * Unregisters the given subscription from CartEvent on the bus; it is called from the stream's
     * cancellation.
     */
    private fun registerSubscription(subscription : Subscription){
        eventBus.unregister(CartEvent::class.java, subscription)
    }

    override fun buildUseCaseObservable(): Observable<CartEvent> {
        return Observable.create({ emitter -> subscribeCartEvents(emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    fun updateCartPrintCount( cartList: List<Cart>?): Observable<Boolean> {
        return Observable.just(cartList)
                .flatMap { cart -> applyPrintCounts(cart) }
    }

    /**
     * Returns true when the repository is a CartView, after calling showCartError with each cart's
     * clientId and printingCount; a null list calls nothing but still returns true. Any other
     * repository returns false and nothing is sent.
     */
    private fun applyPrintCounts(carts: List<Cart>?): Observable<Boolean> {
        return if (cartDataStore is CartView) {

            carts?.let {
                for (c in it) {
                    cartDataStore.showCartError(c.clientId, c.printingCount)
                }
            }
            Observable.just(true)
        }
        else
            Observable.just(false)
    }
}
