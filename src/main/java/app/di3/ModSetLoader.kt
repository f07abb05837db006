/*
 * Builds a PrintDataBundle for one modifier set. The bundle pairs ingredient consumptions grouped
 * by option, taken from the injected ModifierBindingLoader, with the ingredient list from
 * IngredientListUseCase, narrowed to ingredients that have a valid itemCid. It sets fields on both
 * injected tasks before using them, so those tasks carry state from the latest build.
 */
package app.di3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.StringUtils
import app.stock2.IngredientListUseCase
import app.task.BaseTask
import ingredient.Ingredient
import ingredient.IngredientConsumption
import rx.Observable

class ModSetLoader(
  private val optionBindingTask: ModifierBindingLoader,
  private val loadIngredientsTask: IngredientListUseCase,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<PrintDataBundle?>(batchExecutor, postExecutionThread) {
  var bindingEnabled: Boolean
  lateinit var modSetClientId: String
  var shouldBind: Boolean
  var page = 1
  override fun buildUseCaseObservable(): Observable<PrintDataBundle?> {
    // bindingEnabled and page are captured when the observable is built. shouldBind is read later,
    // when concatMap subscribes to loadModSet.
    val bindingEnabled = bindingEnabled
    val page = page
    return Observable.just(modSetClientId).concatMap { it: String ->
      loadModSet(
        bindingEnabled,
        page,
        it
      )
    }
  }

  private fun loadModSet(
    bindingEnabled: Boolean,
    page: Int,
    pModSetId: String
  ): Observable<PrintDataBundle?> {
    // Must be set before buildUseCaseObservable is called on the binding loader, because that
    // method reads its modSetClientId right away.
    optionBindingTask.modSetClientId = pModSetId
    val optionBinding: Observable<HashMap<String, ArrayList<IngredientConsumption>>>
    if (shouldBind) {
      optionBindingTask.enabledOnly = bindingEnabled
      // take(1) freezes the first grouping, so later emissions come only from ingredient updates.
      optionBinding = optionBindingTask.buildUseCaseObservable().take(1)
    } else {
      // Emits a single null map, so combineLatest still fires once ingredients arrive, and the
      // bundle carries null options.
      optionBinding = Observable.just(null)
    }
    loadIngredientsTask.setFilterMode(page)
    return Observable.combineLatest(
      optionBinding,
      loadIngredientsTask.execute()
    ) { modSetOption: HashMap<String, ArrayList<IngredientConsumption>>?, ingredient: List<Ingredient?>? ->
      combineResults(
        modSetOption,
        ingredient
      )
    }
  }

  private fun combineResults(
    modSetOption: HashMap<String, ArrayList<IngredientConsumption>>?,
    ingredient: List<Ingredient?>?
  ): PrintDataBundle {
    var itemTypeIngredients: ArrayList<Ingredient>? = null
    // A null ingredient list gives a null list in the bundle, not an empty one. Elements must be
    // non-null, or i!! throws.
    if (ingredient != null) {
      itemTypeIngredients = ArrayList()
      for (i in ingredient) {
        if (StringUtils.isValid(i!!.itemCid)) {
          itemTypeIngredients.add(i)
        }
      }
    }
    return PrintDataBundle(modSetOption, itemTypeIngredients)
  }

  init {
    bindingEnabled = false
    shouldBind = true
  }
}
