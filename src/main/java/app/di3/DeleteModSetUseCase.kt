/*
 * Disables a modifier set and saves it through the repository, then reads it back and announces
 * the result as a ModSetEvent. Before saving, it drops options, and consumptions inside each kept
 * option, that are disabled and have never been given a server id. The set is stored by setModSet
 * and only read when buildObservable runs, so the setter must be called first. A null save result
 * becomes an error, while invalid input or an empty read-back ends in a single null emission
 * instead.
 */
package app.di3

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.ModSetEvent
import app.model.modifier.ModifierSet
import app.report.AppLog
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType
import itemrepo.ItemRepository
import rx.Observable

class DeleteModSetUseCase(
    eventBus: EventBus,
    private val modifierDataStore: ItemRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<ModifierSet>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * Input for the next buildObservable call. It stays null until setModSet is called.
     */
    private var modSet: ModifierSet? = null

    override fun buildObservable(): Observable<ModifierSet> {
        // A missing set, client id or option list is not an error here. The stream emits one null,
        // so subscribers must accept null items.
        if (modSet == null || modSet!!.clientId == null || modSet!!.options == null) {
            AppLog.debug("ItemModifier Can't remove invalid modifier set ...")
            return Observable.just(null)
        }

        return Observable.just(modSet!!)
                .concatMap { mt ->
                    mt.enabled = false

                    // Keep only options that are enabled or already known to the server
                    val removeOptionList = mt.options?.filter { option -> option.enabled || option.serverId > 0 }

                    // The set now holds only the surviving options, so the loop below and the save
                    // both see the pruned list.
                    mt.options = removeOptionList

                    for (option in removeOptionList!!) {
                        // Consumptions follow the same rule as options. For example, a disabled
                        // consumption with serverId 0 is dropped, while a disabled one with
                        // serverId 7 is kept.
                        val removeCsList = option.consumptions?.filter { consumption -> consumption.enabled || consumption.serverId > 0 }
                        option.consumptions = removeCsList
                        // A null consumption list leaves the stock type alone. Only a non-null
                        // list that filtered down to nothing switches the whole set to recipe
                        // stock, and any single option is enough to trigger that.
                        if (removeCsList != null && removeCsList.isEmpty()) {
                            mt.stockType = ItemStockType.ITEM_MANAGE_RECIPE.id
                        }
                    }

                    // Everything after this depends on the saved copy.
                    return@concatMap modifierDataStore.saveItem(mt)
                            .concatMap { saved ->
                                if (saved == null) {
                                    return@concatMap Observable.error<ModifierSet>(RuntimeException("upload to server failed!! Can't delete modifier set"))
                                } else {
                                    // The saved copy is merged into mt before its clientId is used
                                    // for the read-back below.
                                    mt.mergeFrom(saved)

                                    // The set is re-read by client id, so the posted event carries
                                    // the stored copy rather than the local object.
                                    return@concatMap modifierDataStore.getItemByCode(mt.clientId)
                                            .concatMap { removed ->
                                                if (removed == null || removed.clientId == null) {
                                                    AppLog.debug("ItemModifier  remove invalid modifier set found EMPTY result after remove ...")
                                                    return@concatMap Observable.just<ModifierSet>(null)
                                                } else {
                                                    // The re-read copy is forced to disabled whatever
                                                    // the stored flag says.
                                                    removed.enabled = false
                                                    return@concatMap Observable.just(removed)
                                                }
                                            }
                                            .doOnNext { cachedRet ->
                                                if (cachedRet != null) {
                                                    // Only non-null results are posted. A null read-back
                                                    // still reaches subscribers but produces no event.
                                                    getCache().post(ModSetEvent(cachedRet, false))
                                                }
                                            }
                                }
                            }
                }
    }

    fun setModSet(modSet: ModifierSet?) {
        this.modSet = modSet
    }
}
