/*
 * Gives a draft to the order use case and then saves each order it emits through doDBOperation,
 * passing false as the second argument, which produces a NewOrderWithCartId. prepareOrder must run
 * first, because it sets the shared mStagingCart and the draft that the use case will build.
 */
package app.cart.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import app.order.payment.OrderCreateUseCase
import rx.Observable

/**
 * update cart, create order and update order calculation info if necessary
 */
open class CreateOrderWithCartBaseTask(private val orderTask: OrderCreateUseCase,
                                            cartTask: UpdateCartTask , bus: EventBus,
                                       clearTask: CartLockTask, batchExecutor: BackgroundExecutor,
                                       postExecutionThread: SchedulerProvider) : UpdateOrderBackgroundTask(cartTask, bus, clearTask, batchExecutor, postExecutionThread) {

    fun prepareOrder(order: OrderDraft?, stagingCart: StagingCart) {
        mStagingCart = stagingCart
        orderTask.setOrder(order)
    }

    override fun buildUseCaseObservable(): Observable<NewOrderWithCartId> {
        return orderTask.buildObservable()
        .concatMap { order -> doDBOperation(order, false) }
    }
}
