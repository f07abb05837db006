/*
 * Adjusts one ingredient's stock by a signed amount and emits the resulting Stock. buildObservable
 * chains these steps in order: fetch the ingredient by cid, build a StockAdjustment for its stock,
 * save it with adjustStocks, load all records from CashDrawerApi, post them through cache in a
 * QuestionListHolder, resync the ingredients, post IngredientsUpdatedEvent, and pick the adjusted
 * ingredient's stock. Each flatMap step starts only after the previous one emits. setParams must
 * be called beforehand, because the string fields are lateinit.
 */
package app.stock2

import app.cashdrawer.api.CashDrawerApi
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.IngredientsUpdatedEvent
import app.model.holder.QuestionListHolder
import app.payment.PaymentApi
import app.report.SessionState
import app.task.ProvidedTask
import ingredient.Ingredient
import ingredient.Stock
import ingredient.StockAdjustment
import app.eventbinding.EventBus
import rx.Observable

class UpdateIngredientStockUseCase protected constructor(
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    eventBus: EventBus,
    private val mItemDataStore: CashDrawerApi,
    private val mIngredientDataStore: PaymentApi
) : ProvidedTask<Stock>(eventBus, batchExecutor, postExecutionThread) {
    private lateinit var mIngredientCid: String
    private var increase = false
    private lateinit var mAmount: String
    private lateinit var mReason: String
    override fun buildObservable(): Observable<Stock> {
        return mIngredientDataStore.getById(mIngredientCid)
            .map { it: Ingredient -> buildStockChange(it) }
            .flatMap { adjustment: StockAdjustment? -> saveChanges(adjustment) }
            .flatMap { o: List<Stock> -> loadItemStock(o) }
            .flatMap { list ->
                saveStockChange(
                    list
                )
            }
            .map { ingredients: List<Ingredient> ->
                extractUpdatedStock(
                    ingredients
                )
            }
    }

    fun setParams(
        ingredientCid: String,
        increase: Boolean,
        amount: String,
        reason: String
    ) {
        this.mIngredientCid = ingredientCid
        this.increase = increase
        this.mAmount = amount
        this.mReason = reason
    }

    private fun buildStockChange(ingredient: Ingredient): StockAdjustment {
        val stockAdjustment = StockAdjustment()
        stockAdjustment.ingredientStockCid = ingredient.stock.clientId
        // The amount stays as text, and a decrease only prefixes a minus sign; for example, amount
        // "5" with increase false gives "-5".
        stockAdjustment.changeAmount = if (increase) mAmount else "-$mAmount"
        stockAdjustment.note = mReason
        stockAdjustment.uid = SessionState.getShopId()
        return stockAdjustment
    }

    private fun saveChanges(adjustment: StockAdjustment?): Observable<List<Stock>> {
        return mIngredientDataStore.adjustStocks(listOf(adjustment))
    }

    /**
     * This runs only after adjustStocks emits, so the item data is read after the adjustment is
     * saved.
     */
    private fun loadItemStock(o: List<*>) = mItemDataStore.getAll()

    private fun saveStockChange(list: List<*>): Observable<List<Ingredient>> {
        // Posts the loaded items, then returns the ingredient sync stream, whose list feeds
        // extractUpdatedStock.
        cache.post(QuestionListHolder(list))
        return mIngredientDataStore.syncIngredients()
    }

    private fun extractUpdatedStock(ingredients: List<Ingredient>): Stock {
        // The full synced list is posted before the lookup, so listeners receive it even if the
        // match below throws because no ingredient has the cid.
        cache.post(IngredientsUpdatedEvent(ingredients))

        // stock of the first ingredient whose cid matches the adjusted one
        return ingredients
            .filter { it: Ingredient -> it.clientId == mIngredientCid }.get(0).stock
    }
}
