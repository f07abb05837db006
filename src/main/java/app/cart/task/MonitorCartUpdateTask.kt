/*
 * Turns CartEvents on the event bus into an observable that forwards only UPDATE actions,
 * buffering events when downstream is slow. Each subscription registers one subscriber on the bus,
 * and cancelling the subscription removes it. A null is emitted before any event arrives.
 */
package app.cart.task

import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.log5.Logger3
import app.report.AppLog
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1

class MonitorCartUpdateTask(
    private val cartDataStore: CartRepository,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<CartEvent>(batchExecutor, postExecutionThread) {

    private val logTag = "[Cart]MonitorCartUpdateTask"

    override fun buildUseCaseObservable(): Observable<CartEvent> {
        return Observable.create(
            Action1<Emitter<CartEvent>> { emitter: Emitter<CartEvent> ->
                subscribeCartEvents(this, emitter)
            }, Emitter.BackpressureMode.BUFFER)
    }

    private fun subscribeCartEvents(
        task: MonitorCartUpdateTask,
        emitter: Emitter<CartEvent>
    ) {
        // Gives subscribers a first signal immediately, so downstream code must accept a null
        // CartEvent.
        emitter.onNext(null)
        val subscriber = object : Subscriber<CartEvent>() {
            override fun onCompleted() {
                // empty
            }

            override fun onError(e: Throwable) {
                // empty
            }

            override fun onNext(cartEvent: CartEvent) {
                // Every event is logged to both loggers with its action ordinal, whatever the
                // action.
                AppLog.info("${task.logTag} buildUseCaseObservable ${cartEvent.action.ordinal}")
                Logger3.log(task.logTag, " buildUseCaseObservable ${cartEvent.action.ordinal}")
                when (cartEvent.action) {
                    CartEvent.CartAction.UPDATE -> emitter.onNext(cartEvent)
                    else -> {
                        // other actions are not forwarded
                    }
                }
            }
        }
        val subscription = task.eventBus.subscribe(CartEvent::class.java, subscriber)
        // Runs when the observable is unsubscribed, so the bus registration lasts exactly as long
        // as the subscription.
        emitter.setCancellation { unsubscribeCartEvents(task, subscription) }
    }

    private fun unsubscribeCartEvents(
        task: MonitorCartUpdateTask,
        subscription: Subscription
    ) {
        task.eventBus.unsubscribe(CartEvent::class.java, subscription)
    }
}
