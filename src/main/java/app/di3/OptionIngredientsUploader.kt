/*
 * Listens for ProductListHolder events carrying ingredient consumptions. For each list, it
 * attaches the modifier-option consumptions to their option in the owning modifier set and saves
 * that set. A buffered emitter wraps the cache registration, and concatMap sends each list through
 * uploadOptionIngredients, updateOptionIngredients and extractUploadedSet one at a time, in
 * arrival order. A failed check emits a single null, not an error, so later events are still
 * processed. Unsubscribing the stream unregisters the listener from the cache.
 */
package app.di3

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.ProductListHolder
import app.model.modifier.ModifierOption
import app.model.modifier.ModifierSet
import app.report.AppLog
import schedulers.MainSchedulerProvider
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.IngredientUsageObjectType
import ingredient.IngredientConsumption
import itemrepo.ItemRepository
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class OptionIngredientsUploader(
  eventBus: EventBus,
  private val modifierDataStore: ItemRepository,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : ProvidedTask<ModifierSet?>(eventBus, batchExecutor, postExecutionThread) {
  private val scheduler = MainSchedulerProvider.fromExecutor(batchExecutor)

  private fun subscribeToEvents(emitter: Emitter<List<IngredientConsumption>>) {
    val subscription =
      cache.register<ProductListHolder>(
        ProductListHolder::class.java,
        scheduler,
        scheduler,
        object : Subscriber<ProductListHolder?>() {
          override fun onCompleted() {
            emitter.onCompleted()
          }

          override fun onError(throwable: Throwable?) {
            // A null throwable is ignored, so the emitter stays open.
            if (throwable != null) {
              emitter.onError(throwable)
            }
          }

          override fun onNext(productListHolder: ProductListHolder?) {
            // Drops null holders, null values and events after this subscriber is unsubscribed.
            if (!isUnsubscribed && productListHolder != null && productListHolder.value != null) {
              AppLog.d("ItemModifier Event OptionIngredients size: %s", productListHolder.value.size)
              emitter.onNext(productListHolder.value)
            }
          }
        }
      )
    // Unregisters from the cache when the downstream unsubscribes.
    emitter.setCancellation { unsubscribeFromEvents(subscription) }
  }

  private fun unsubscribeFromEvents(subscription: Subscription) {
    cache.unregister(ProductListHolder::class.java, subscription)
  }

  private fun uploadOptionIngredients(ingredients: List<IngredientConsumption>?): Observable<ModifierSet?> {
    // Covers an empty list too, because firstOrNull returns null for it.
    if (ingredients == null || ingredients.firstOrNull() == null) {
      AppLog.d("ItemModifier Event OptionIngredients can't execute cause this option's ingredients list is NULL!!! ")
      return Observable.just(null)
    }
    val modOptionIngredients = ArrayList<IngredientConsumption>()
    // Keeps only consumptions whose objectType equals the modifier-option usage id; all others are
    // discarded before the save.
    for (consumption in ingredients) {
      if (consumption.objectType == IngredientUsageObjectType.IngredientUsage_MOD_OPT.id) {
        modOptionIngredients.add(consumption)
      }
    }
    if (modOptionIngredients.isEmpty()) {
      AppLog.d("ItemModifier Event OptionIngredients can't execute cause this option's ingredients list is INVALID!!! ")
      return Observable.just(null)
    }
    // The last kept consumption picks both the set (its itemCid) and the option (its objectCid).
    // All kept consumptions go to that one option. For example, kept entries for options o1 and
    // then o2 in set s1 are all assigned to o2.
    val potentialModSetId = modOptionIngredients.last().itemCid
    val modOptionId = modOptionIngredients.last().objectCid
    return modifierDataStore.findOrCreateItem(
      potentialModSetId,
      true
    )
      .concatMap { modifierSet: ModifierSet? ->
        updateOptionIngredients(
          potentialModSetId,
          modOptionId,
          modOptionIngredients,
          modifierSet
        )
      }
  }

  private fun updateOptionIngredients(
    potentialModSetId: String,
    modOptionId: String,
    modOptionIngredients: List<IngredientConsumption>,
    modifierSet: ModifierSet?
  ): Observable<ModifierSet?> {
    // A set without a clientId or an options list gives one null, and nothing is saved.
    if (modifierSet == null || modifierSet.clientId == null || modifierSet.options == null) {
      AppLog.d(
        "ItemModifier Event OptionIngredients can't execute cause this mod set can't find!!! set id: %s",
        potentialModSetId
      )
      return Observable.just(null)
    }
    // The saved set's options are narrowed to the matching ones. For example, options o1, o2, o3
    // with modOptionId o2 are saved as [o2] holding the new consumptions. If no option matches,
    // the set is saved with an empty options list.
    val modifierOptions = ArrayList<ModifierOption>()
    for (option in modifierSet.options) {
      val isAffected = option.clientId == modOptionId
      if (isAffected) {
        option.consumptions = modOptionIngredients
      }
      if (isAffected) {
        modifierOptions.add(option)
      }
    }
    modifierSet.options = modifierOptions
    return modifierDataStore.saveItems(listOf<ModifierSet>(modifierSet))
      .map { modifierSets: List<ModifierSet>? ->
        extractUploadedSet(potentialModSetId, modOptionId, modifierSets)
      }
  }

  private fun extractUploadedSet(
    potentialModSetId: String,
    modOptionId: String,
    modifierSets: List<ModifierSet>?
  ): ModifierSet? {
    // Only the first set in the save response is returned, and a null or empty response yields
    // null.
    if (modifierSets == null || modifierSets.firstOrNull() == null) {
      AppLog.d(
        "ItemModifier Event OptionIngredients upload to server but get NULL response list! set id: %s option: %s",
        potentialModSetId,
        modOptionId
      )
      return null
    }
    AppLog.d(
      "ItemModifier Event OptionIngredients upload to server success! set id: %s option: %s",
      potentialModSetId,
      modOptionId
    )
    return modifierSets.firstOrNull()
  }

  override fun buildUseCaseObservable(): Observable<ModifierSet?> {
    // BUFFER keeps events that arrive while an earlier save is still running, because concatMap
    // handles one list at a time.
    return Observable.create(
      { emitter: Emitter<List<IngredientConsumption>> -> subscribeToEvents(emitter) },
      Emitter.BackpressureMode.BUFFER
    ).concatMap { ingredients: List<IngredientConsumption>? ->
      uploadOptionIngredients(ingredients)
    }
  }
}
