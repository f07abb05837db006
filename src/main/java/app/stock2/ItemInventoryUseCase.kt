/*
 * Loads the ingredients linked to one item from PaymentApi. Call setItemId before buildObservable,
 * because the id starts as null and is passed unchanged to getItemIngredients.
 */
package app.stock2

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.payment.PaymentApi
import app.task.BaseTask
import ingredient.Ingredient
import rx.Observable

class ItemInventoryUseCase protected constructor(
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    private val mIngredientDataStore: PaymentApi
) : BaseTask<List<Ingredient>>(batchExecutor, postExecutionThread) {
    private var itemId: String? = null

    override fun buildObservable(): Observable<List<Ingredient>> {
        return mIngredientDataStore.getItemIngredients(itemId)
    }

    fun setItemId(itemId: String) {
        this.itemId = itemId
    }
}
