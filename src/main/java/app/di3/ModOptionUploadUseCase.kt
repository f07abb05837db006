/*
 * Uploads a batch of modifier options by attaching them to their parent modifier set and saving
 * that set through the repository. buildObservable maps each incoming option list to
 * uploadOptions, taking the parent's client id from the first option. uploadOptions finds or
 * creates the set, replaces its option list and saves it as a one-element batch, emitting the
 * first saved set. An empty list, an invalid parent or an empty save response each produce a null
 * emission rather than an error, so callers must treat null as "nothing uploaded".
 */
package app.di3

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.modifier.ModifierOption
import app.model.modifier.ModifierSet
import app.report.AppLog
import app.task.ProvidedTask
import itemrepo.ItemRepository
import rx.Emitter
import rx.Observable
import rx.Scheduler
import schedulers.MainSchedulerProvider
open class ModOptionUploadUseCase(
    eventBus: EventBus,
    private val modifierDataStore: ItemRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<ModifierSet>(eventBus, batchExecutor, postExecutionThread) {

    private val scheduler: Scheduler = MainSchedulerProvider.from(batchExecutor)

    public override fun buildObservable(): Observable<ModifierSet> {
        // The emitter action pushes nothing, so the option lists only come from this source if it is extended
        return Observable.create<List<ModifierOption>?>({ _ -> }, Emitter.BackpressureMode.BUFFER)
                .concatMap { optionList ->
                    if (optionList == null || optionList.firstOrNull() == null) {
                        return@concatMap Observable.just<ModifierSet>(null as ModifierSet?)
                    } else {
                        // The whole list is assumed to belong to one set. Only the first option's
                        // modSetClientId is read, and the other options' ids are never checked.
                        val modSetClientId = optionList.first().modSetClientId
                        return@concatMap uploadOptions(optionList, modSetClientId)
                    }
                }
    }

    /**
     * This is public, so it can also be called directly with an explicit set id, bypassing
     * buildObservable.
     */
    fun uploadOptions(optionList: List<ModifierOption>, modSetClientId: String): Observable<ModifierSet> {
        return modifierDataStore.findOrCreateItem(modSetClientId, false)
                .concatMap { modSet ->
                    if (modSet == null || modSet.clientId == null) {
                        AppLog.debug("ItemModifier Event ModOption can't execute cause this Option's ModSet is invalid!!! set id: %s", modSetClientId)
                        return@concatMap Observable.just<ModifierSet>(null as ModifierSet?)
                    } else {
                        // The option list is replaced wholesale, so any options the set held that
                        // are not in optionList are gone from the object that gets saved.
                        modSet.options = optionList
                        // The set is wrapped in a one-element list because saveItems works on
                        // batches. Only the first element of the response is used.
                        return@concatMap modifierDataStore.saveItems(listOf(modSet))
                                .map { list ->
                                    if (list == null || list!!.firstOrNull() == null) {
                                        AppLog.debug("ItemModifier Event ModOption upload to server but get NULL response list! set id: %s", modSetClientId)
                                        return@map null
                                    }
                                    AppLog.debug("ItemModifier Event ModOption upload to server success! set id: %s", modSetClientId)
                                    return@map list!!.firstOrNull()
                                }
                    }
                }
    }

}
