/*
 * Runs as a background task that streams every modifier-set list from the manager, drops null
 * entries and, while enabledOnly is true, keeps only sets whose enabled flag is set.
 */
package app.di3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.modifier.ModifierSet
import app.modifier.ItemModifierManager
import app.task.BaseTask
import rx.Observable

class EnabledModifierSetLoader(
  private val manager: ItemModifierManager,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<List<ModifierSet>?>(batchExecutor, postExecutionThread) {
  var enabledOnly: Boolean
  override fun buildUseCaseObservable(): Observable<List<ModifierSet>?> {
    // The mapping runs on each emission, so a later change to enabledOnly affects later lists from
    // an observable that is already built.
    return manager.observeAllModifierSets().map { modifierSets: List<ModifierSet?>? ->
      filterEnabled(
        modifierSets?.filterNotNull()
      )
    }
  }

  private fun filterEnabled(modifierSets: List<ModifierSet>?): List<ModifierSet>? {
    // With filtering off the list passes through unchanged, including a null list; with it on,
    // null stays null and other lists are copied into a new list.
    if (!enabledOnly) {
      return modifierSets
    }
    if (modifierSets == null) {
      return null
    }
    val enabledModSets = ArrayList<ModifierSet>()
    for (modifierSet in modifierSets) {
      if (modifierSet.enabled) {
        enabledModSets.add(modifierSet)
      }
    }
    return enabledModSets
  }

  init {
    enabledOnly = true
  }
}
