/*
 * Produces a list of ingredients from PaymentApi, chosen by two settings held on the instance.
 * When no cid is set, buildObservable streams all ingredients and keeps the active or inactive
 * ones according to the filter mode. With a cid, it fetches that single ingredient and wraps it in
 * a one-element list, so both paths emit the same result type. The setters must run before
 * buildObservable.
 */
package app.stock2

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.payment.PaymentApi
import app.task.BaseTask
import ingredient.Ingredient
import rx.Observable

class IngredientListUseCase protected constructor(
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    private val mIngredientDataStore: PaymentApi
) : BaseTask<List<Ingredient>>(batchExecutor, postExecutionThread) {
    private var ingredientCid: String
    private var filterMode: Int


    /**
     * By default the cid is empty, which selects the list path, and FILTER_ACTIVE keeps only
     * active ingredients.
     */
    init {
        ingredientCid = ""
        filterMode = FILTER_ACTIVE
    }

    public override fun buildObservable(): Observable<List<Ingredient>> {
        return if (ingredientCid.isNullOrEmpty()) {
            when (filterMode) {
                FILTER_ACTIVE -> mIngredientDataStore.observeIngredients()
                    .map { ingredients: List<Ingredient> -> filterActive(ingredients) }

                FILTER_INACTIVE -> mIngredientDataStore.observeIngredients()
                    .map { ingredients: List<Ingredient> -> filterInactive(ingredients) }

                else -> mIngredientDataStore.observeIngredients()
            }
        } else {
            // A set cid overrides the filter mode entirely.
            mIngredientDataStore.getById(ingredientCid)
                .map { ingredient: Ingredient -> wrapInList(ingredient) }
        }
    }

    private fun filterActive(ingredients: List<Ingredient>): List<Ingredient> {
        return ingredients.filter { obj: Ingredient -> obj.isActive }
    }

    private fun filterInactive(ingredients: List<Ingredient>): List<Ingredient> {
        return ingredients.filter { ingredient: Ingredient -> !ingredient.isActive }
    }

    private fun wrapInList(ingredient: Ingredient): List<Ingredient> {
        return listOf(ingredient)
    }

    fun setIngredientCid(ingredientCid: String) {
        this.ingredientCid = ingredientCid
    }

    /**
     * Values other than 1 or 2 return every ingredient unfiltered.
     */
    fun setFilterMode(filterMode: Int) {
        this.filterMode = filterMode
    }

    companion object {
        const val FILTER_ACTIVE = 1
        const val FILTER_INACTIVE = 2
    }
}
