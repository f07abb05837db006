/*
 * Turns the event bus's CartEvent stream into a buffered observable for the base task. On each
 * subscription it emits a null first, then subscribes to the bus and forwards only events whose
 * action is UPDATE_FROM_SERVER. The bus subscription is removed when that emitter is cancelled.
 */
package app.cart.task

import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class CartEventUseCase(
  cartDataStore: CartRepository,
  eventBus: EventBus,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<CartEvent>(batchExecutor, postExecutionThread) {

  private val cartStore: CartRepository
  private val eventBus: EventBus

  init {
    this.cartStore = cartDataStore
    this.eventBus = eventBus
  }

  override fun buildUseCaseObservable(): Observable<CartEvent> {
    return Observable.create(
        { emitter: Emitter<CartEvent> -> subscribeCartEvents(emitter) },
        Emitter.BackpressureMode.BUFFER)
  }

  private fun subscribeCartEvents(emitter: Emitter<CartEvent>) {
    // Every subscriber receives this null before any bus event, so downstream code must accept a
    // null CartEvent.
    emitter.onNext(null)
    val subscription = eventBus.subscribe(CartEvent::class.java, object : Subscriber<CartEvent>() {
      override fun onCompleted() {}

      override fun onError(e: Throwable) {}

      override fun onNext(event: CartEvent) {
        when (event.action) {
          CartEvent.CartAction.UPDATE_FROM_SERVER -> emitter.onNext(event)
          else -> {}
        }
      }
    })
    // Without this, the bus subscriber would outlive the downstream subscription and keep pushing
    // into a dead emitter.
    emitter.setCancellation { unsubscribeCartEvents(subscription) }
  }

  private fun unsubscribeCartEvents(subscription: Subscription) {
    eventBus.unsubscribe(CartEvent::class.java, subscription)
  }
}
