/*
 * Loads the modifier links for one item together with all modifier sets and emits both in a
 * CatalogBundle, emitting again whenever either source changes.
 */
package app.di3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.modifier.ItemModifierLink
import app.model.modifier.ModifierSet
import app.modifier.ItemModifierManager
import app.task.BaseTask
import itemrepo.ItemRepository
import rx.Observable

open class ItemModifierLoader(
  private val manager: ItemModifierManager,
  private val dataStore: ItemRepository,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<CatalogBundle?>(batchExecutor, postExecutionThread) {
  /**
   * Must be set before buildUseCaseObservable, which reads it immediately through Observable.just;
   * reading it unset throws.
   */
  lateinit var itemCid: String
  override fun buildUseCaseObservable(): Observable<CatalogBundle?> {
    return Observable.just(itemCid).concatMap { itemCid: String -> loadModSets(itemCid) }
  }

  private fun loadModSets(itemCid: String): Observable<CatalogBundle?> {
    val itemOptions: Observable<List<ItemModifierLink>> = dataStore.getItemOptions(itemCid, false)
    // combineLatest emits nothing until both sources have emitted once. After that, every update
    // from either source builds a new bundle. Null lists become empty lists and null sets are
    // dropped.
    return Observable.combineLatest(
      manager.observeAllModifierSets(),
      itemOptions
    ) { list1: List<ModifierSet?>?, list2: List<ItemModifierLink>? ->
      pairResults(
        list1.orEmpty().filterNotNull(),
        list2.orEmpty()
      )
    }
  }

  private fun pairResults(
    modSets: List<ModifierSet>, itemOptions: List<ItemModifierLink>
  ): CatalogBundle? {
    return CatalogBundle(itemOptions, modSets)
  }
}
