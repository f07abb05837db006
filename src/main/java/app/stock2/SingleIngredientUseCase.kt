/*
 * Saves one ingredient through PaymentApi's batch saveAll and emits the saved copy. setIngredient
 * must be called first; buildObservable wraps the ingredient in a one-element list and then takes
 * element 0 of the returned list.
 */
package app.stock2

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.payment.PaymentApi
import app.task.BaseTask
import ingredient.Ingredient
import rx.Observable

class SingleIngredientUseCase protected constructor(
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    private val mIngredientDataStore: PaymentApi
) : BaseTask<Ingredient>(batchExecutor, postExecutionThread) {
    private lateinit var mIngredient: Ingredient
    override fun buildObservable(): Observable<Ingredient> {
        return mIngredientDataStore.saveAll(listOf(mIngredient))
            .map { ingredients: List<Ingredient> -> firstIngredient(ingredients) }
    }

    /**
     * Throws if the store returns an empty list.
     */
    private fun firstIngredient(ingredients: List<Ingredient>): Ingredient {
        return ingredients[0]
    }

    fun setIngredient(ingredientData: Ingredient) {
        this.mIngredient = ingredientData
    }
}
