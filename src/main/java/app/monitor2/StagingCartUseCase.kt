/*
 * Configures BaseCartTask with a StagingCart and the cart totals use case. The observable override
 * defers entirely to the base class, so its behaviour is BaseCartTask's.
 */
package app.monitor2

import app.cart.pricing.CartTotalsUseCase
import app.cart.task.BaseCartTask
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class StagingCartUseCase(
    eventBus: EventBus,
    stagingCart: StagingCart,
    calculateCartFeeTask: CartTotalsUseCase,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseCartTask(eventBus,
    stagingCart,
    calculateCartFeeTask,
    batchExecutor,
    postExecutionThread) {

    /**
     * Returns the inherited stream unchanged.
     */
    protected override fun buildUseCaseObservable(): Observable<StagingCart> {
        return super.buildUseCaseObservable()
    }
}
