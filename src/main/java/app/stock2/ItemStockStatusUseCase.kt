/*
 * Computes an item's stock status synchronously with StockStatusCalculator and emits it as a
 * single-value Observable. The item must be assigned before buildObservable runs, or reading the
 * lateinit property throws.
 */
package app.stock2

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import app.payment.PaymentApi
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus
import app.eventbinding.EventBus
import rx.Observable
import stock.StockStatusCalculator

class ItemStockStatusUseCase protected constructor(
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    private val mIngredientDataStore: PaymentApi,
    eventBus: EventBus
) : ProvidedTask<StockStatus>(eventBus, batchExecutor, postExecutionThread) {
    lateinit var item: Item

    public override fun buildObservable(): Observable<StockStatus> {
        // Observable.just evaluates its argument immediately, so the status is computed when
        // buildObservable is called, not at subscription.
        return rx.Observable.just(StockStatusCalculator.resolveStockStatus(item, null))
    }
}
