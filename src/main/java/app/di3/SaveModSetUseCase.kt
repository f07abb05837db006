/*
 * Validates a modifier set, prunes its disabled, never-synced options and consumptions, saves it
 * through the repository, then calls updateItemFlag and emits the merged set. setModSet, and
 * optionally setLoadAllModSets, must be called before buildObservable, because both fields are
 * read only then. In load-all mode, the existing sets returned by getItemsByFlag(false) are loaded
 * first so the new set's sequence can follow the last one. Unlike the delete path, an invalid set
 * or a null save result fails the stream with an error.
 */
package app.di3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.modifier.ModifierSet
import app.report.AppLog
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType
import ingredient.IngredientConsumption
import itemrepo.ItemRepository
import rx.Observable

class SaveModSetUseCase(
    private val modifierDataStore: ItemRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<ModifierSet>(batchExecutor, postExecutionThread) {

    private var modSet: ModifierSet? = null
    /**
     * Defaults to false, so sequence is left as the caller set it unless load-all is turned on.
     */
    private var loadAllModSets: Boolean = false

    fun setLoadAllModSets(loadAll: Boolean) {
        this.loadAllModSets = loadAll
    }

    fun setModSet(modSet: ModifierSet?) {
        this.modSet = modSet
    }

    override fun buildObservable(): Observable<ModifierSet> {
        if (loadAllModSets) {
            // Place the set after the last existing one
            return modifierDataStore.getItemsByFlag(false)
                .flatMap { list ->
                    if (list != null && list!!.isNotEmpty()) {
                        // This uses the last element of the list, not the largest sequence. For
                        // example, sequences [0, 3, 4] give 5. If modSet is null, the safe call
                        // skips the assignment and saveModSet then fails with an error.
                        modSet?.sequence = list!!.last().sequence + 1
                    } else {
                        modSet?.sequence = 0
                    }
                    return@flatMap saveModSet(modSet)
                }
        }else {
            return saveModSet(modSet)
        }
    }

    private fun saveModSet(modSet: ModifierSet?): Observable<ModifierSet> {
        return Observable.just(modSet)
            .concatMap { set ->
                if (set == null || set.clientId == null || set.options == null) {
                    AppLog.debug("ItemModifier Can't add or update invalid modifier set ...")
                    return@concatMap Observable.error<ModifierSet>(RuntimeException("Invalid modifier set can't update !! "))
                } else {
                    val optionList = set.options
                    if (optionList != null) {
                        // An option survives if it is enabled or has a positive server id.
                        val removeOptionList = optionList.filter { it.enabled || it.serverId > 0L }

                        set.options = (removeOptionList)

                        for (option in removeOptionList) {
                            var changeStock = false
                            val csList = option.consumptions
                            var removeCsList: ArrayList<IngredientConsumption>? = null
                            if (csList != null) {
                                // Each option with consumptions gets a fresh list. An option whose
                                // consumptions are null keeps null.
                                removeCsList = ArrayList()

                                for (consumption in csList) {
                                    if (consumption.enabled) {
                                        // Records whether the option had any enabled consumption
                                        // before pruning.
                                        changeStock = true
                                    }
                                    // Only consumptions that are both disabled and unsynced are
                                    // skipped. A disabled one with serverId 0 is dropped, while
                                    // one with serverId 12 is kept.
                                    if (!consumption.enabled && consumption.serverId <= 0) {
                                        continue
                                    }
                                    removeCsList.add(consumption)
                                }
                            }
                            option.consumptions = (removeCsList)
                            if (removeCsList != null && removeCsList.isEmpty() && changeStock) {
                                set.stockType = ItemStockType.ITEM_MANAGE_RECIPE.id
                            }
                        }
                    }

                    // The pruned set is what gets saved. A null result is turned into an error
                    // below.
                    return@concatMap modifierDataStore.saveItem(set)
                        .concatMap { saved ->
                            if (saved == null) {
                                return@concatMap Observable.error<ModifierSet>(RuntimeException("upload to server failed!! "))
                            } else {
                                // The saved copy is merged into set so that updateItemFlag and the
                                // emitted value both reflect the stored state.
                                set.mergeFrom(saved)
                                // The flag update's own result is discarded, and the merged set is
                                // emitted in its place.
                                return@concatMap modifierDataStore.updateItemFlag(set, false).map { _ ->
                                    return@map set
                                }
                            }
                        }
                }
            }
    }
}
