/*
 * Loads a modifier set's ingredient consumptions from the repository with searchByName, using
 * modSetClientId. It can keep only enabled entries, then groups them into a map keyed by each
 * consumption's objectCid. ModSetLoader sets modSetClientId and enabledOnly before calling
 * buildUseCaseObservable.
 */
package app.di3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import ingredient.IngredientConsumption
import itemrepo.ItemRepository
import rx.Observable

open class ModifierBindingLoader(
  private val modifierDataStore: ItemRepository,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<HashMap<String, ArrayList<IngredientConsumption>>>(
  batchExecutor,
  postExecutionThread
) {
  lateinit var modSetClientId: String
  open var enabledOnly: Boolean = false
  var disableOnLoad: Boolean
  public override fun buildUseCaseObservable(): Observable<HashMap<String, ArrayList<IngredientConsumption>>> {
    // modSetClientId is read here, at build time, and must already be set.
    return modifierDataStore.searchByName(modSetClientId)
      .map { it: List<IngredientConsumption>? ->
        filterEnabled(
          it
        )
      }
      .map { it: List<IngredientConsumption?>? ->
        groupByObjectCid(
          it
        )
      }
  }

  private fun filterEnabled(optionBinding: List<IngredientConsumption>?): List<IngredientConsumption>? {
    // Read on each emission. Turned off, the list passes through as is. Turned on, a null list
    // stays null and other lists are copied.
    if (!enabledOnly) {
      return optionBinding
    }
    if (optionBinding == null) {
      return null
    }
    val enabledBinding = ArrayList<IngredientConsumption>()
    for (consumption in optionBinding) {
      if (consumption.enabled) {
        enabledBinding.add(consumption)
      }
    }
    return enabledBinding
  }

  private fun groupByObjectCid(optionBinding: List<IngredientConsumption?>?): HashMap<String, ArrayList<IngredientConsumption>> {
    val map = HashMap<String, ArrayList<IngredientConsumption>>()
    for (consumption in optionBinding.orEmpty()) {
      // Groups keep their encounter order. For example, objectCids A, B, A give {A: [first,
      // third], B: [second]}. A null element throws.
      var group = map[consumption!!.objectCid]
      if (group == null) {
        group = ArrayList()
        map[consumption.objectCid] = group
      }
      // Runs after filtering, so entries are not dropped. Each consumption object in the emitted
      // map has enabled set to false.
      if (disableOnLoad) {
        consumption.enabled = false
      }
      group.add(consumption)
    }
    return map
  }

  init {
    disableOnLoad = false
  }
}
