/*
 * Listens for DiscountListHolder events on the task's cache. For each list of item-modifier links,
 * it attaches the links to the matching modifier set and saves that set through the repository.
 * buildUseCaseObservable wraps the cache registration in a buffered emitter. concatMap sends each
 * list through uploadItemSet, updateItemSet and extractUploadedSet, so saves run one at a time in
 * arrival order. A failed check emits a single null, not an error, so later events are still
 * handled. Unsubscribing unregisters the listener.
 */
package app.di3

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.DiscountListHolder
import app.model.modifier.ItemModifierLink
import app.model.modifier.ModifierSet
import app.report.AppLog
import schedulers.MainSchedulerProvider
import app.task.ProvidedTask
import itemrepo.ItemRepository
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class ItemSetUploader(
  eventBus: EventBus,
  private val modifierDataStore: ItemRepository,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) :
  ProvidedTask<ModifierSet?>(eventBus, batchExecutor, postExecutionThread) {
  private val scheduler = MainSchedulerProvider.fromExecutor(batchExecutor)

  private fun subscribeToEvents(emitter: Emitter<List<ItemModifierLink>>) {
    val subscription =
      cache.register<DiscountListHolder>(
        DiscountListHolder::class.java,
        scheduler,
        scheduler,
        object : Subscriber<DiscountListHolder?>() {
          override fun onCompleted() {
            emitter.onCompleted()
          }

          override fun onError(throwable: Throwable?) {
            // A null throwable is ignored, so the emitter stays open.
            if (throwable != null) {
              emitter.onError(throwable)
            }
          }

          override fun onNext(discountListHolder: DiscountListHolder?) {
            // Drops null holders, null values and anything that arrives after this subscriber is
            // unsubscribed.
            if (!isUnsubscribed && discountListHolder != null && discountListHolder.value != null) {
              AppLog.d("ItemModifier Event ModItemSet size: %s", discountListHolder.value.size)
              emitter.onNext(discountListHolder.value)
            }
          }
        }
      )
    // Runs when the downstream unsubscribes, so the cache registration ends with the stream.
    emitter.setCancellation { unsubscribeFromEvents(subscription) }
  }

  private fun unsubscribeFromEvents(subscription: Subscription) {
    cache.unregister(DiscountListHolder::class.java, subscription)
  }

  private fun uploadItemSet(itemList: List<ItemModifierLink>?): Observable<ModifierSet?> {
    // Covers an empty list as well, because firstOrNull returns null for it.
    if (itemList == null || itemList.firstOrNull() == null) {
      AppLog.d("ItemModifier Event ItemSet can't execute cause this item set binding list is NULL!!! ")
      return Observable.just(null)
    }
    // Only the last link picks the target set. For example, links naming sets s1 then s2 are both
    // attached to s2.
    val potentialModSetId = itemList.last().modSetClientId
    return modifierDataStore.findOrCreateItem(potentialModSetId, false)
      .concatMap { modifierSet: ModifierSet? ->
        updateItemSet(
          potentialModSetId,
          itemList,
          modifierSet
        )
      }
  }

  private fun updateItemSet(
    potentialModSetId: String,
    items: List<ItemModifierLink>,
    modifierSet: ModifierSet?
  ): Observable<ModifierSet?> {
    // A missing set, or one without a clientId, gives one null, and nothing is saved.
    if (modifierSet == null || modifierSet.clientId == null) {
      AppLog.d(
        "ItemModifier Event ItemSet can't execute cause this mod set can't find!!! set id: %s",
        potentialModSetId
      )
      return Observable.just(null)
    }
    // The whole received list is assigned as the set's linked items before the set is saved.
    modifierSet.linkedItems = items
    return modifierDataStore.saveItems(listOf<ModifierSet>(modifierSet))
      .map { modifierSets: List<ModifierSet>? ->
        extractUploadedSet(potentialModSetId, modifierSets)
      }
  }

  private fun extractUploadedSet(
    potentialModSetId: String,
    modifierSets: List<ModifierSet>?
  ): ModifierSet? {
    // Only the first set in the save response is returned, and a null or empty response yields
    // null.
    if (modifierSets == null || modifierSets.firstOrNull() == null) {
      AppLog.d("ItemModifier Event ItemSet upload to server but get NULL response list! set id: %s", potentialModSetId)
      return null
    }
    AppLog.d("ItemModifier Event ItemSet upload to server success! set id: %s", potentialModSetId)
    return modifierSets.firstOrNull()
  }

  override fun buildUseCaseObservable(): Observable<ModifierSet?> {
    // BUFFER keeps events that arrive while an earlier save is still running, because concatMap
    // waits for each inner observable to complete.
    return Observable.create(
      { emitter: Emitter<List<ItemModifierLink>> -> subscribeToEvents(emitter) },
      Emitter.BackpressureMode.BUFFER
    ).concatMap { itemList: List<ItemModifierLink>? ->
      uploadItemSet(
        itemList
      )
    }
  }
}
