/*
 * Keeps an in-memory cache of modifier sets keyed by clientId and exposes copies of it as
 * observables. The repository's getItemsByFlag(true) list seeds the cache, and its currentItem
 * stream then updates it. Constructing the object starts the subscription. Each processed event
 * pushes onto notifyTrigger, which observeAllModifierSets and observeModifierSet turn into fresh
 * snapshots. All access to modifierSetMap holds a lock on the map itself. Sets arriving as events
 * keep only their enabled options, and a disabled set is removed from the cache.
 */
package app.modifier

import app.executor.BackgroundExecutor
import app.model.modifier.ModifierOption
import app.model.modifier.ModifierSet
import app.report.AppLog
import schedulers.MainSchedulerProvider
import itemrepo.ItemRepository
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.subjects.BehaviorSubject

class ItemModifierManager(
    private val modifierDataStore: ItemRepository,
    batchExecutor: BackgroundExecutor
) {
    /**
     * Both repository streams are subscribed on this scheduler, which is derived from the given
     * executor.
     */
    private val obsScheduler: Scheduler = MainSchedulerProvider.from(batchExecutor)
    private var subscription: Subscription? = null
    /**
     * Keyed by clientId and guarded by synchronized(modifierSetMap) wherever it is touched.
     * restart does not clear it, so earlier entries stay until they are overwritten or removed.
     */
    private val modifierSetMap: MutableMap<String, ModifierSet> =
        LinkedHashMap()
    /**
     * Receives one "change" per processed event; as a BehaviorSubject it replays the last value to
     * each new observer.
     */
    private val notifyTrigger = BehaviorSubject.create<String>()

    init {
        start()
    }

    /**
     * Each repository item passes through applyModifierEvent, and concatMap keeps the events in
     * arrival order.
     */
    private fun buildEventStream(): Observable<ModifierSet?> {
        return modifierDataStore.currentItem.subscribeOn(obsScheduler).concatMap(
            { modifierSet: ModifierSet? ->
                applyModifierEvent(
                    modifierSet) })
    }

    /**
     * Unsubscribes the chain built by start() and clears the handle; a second call does nothing.
     */
    fun cancelSubscription() {
        if (subscription != null) {
            subscription!!.unsubscribe()
            subscription = null
        }
    }

    fun getModifierSet(cid: String): ModifierSet? {
        // Read under the same lock as the event handler's writes, like allModifierSets2.
        var set = synchronized(modifierSetMap) { modifierSetMap[cid] }
        AppLog.debug(
            "ItemModifier Manager get specific set: %s", set?.clientId ?: "NULL for $cid")
        // Callers get a separate ModifierSet filled by copyFrom rather than the cached object; a
        // missing set stays null.
        set = copySet(set)
        return set
    }

    /**
     * Returns null rather than an empty list when nothing is cached; otherwise it returns copies
     * of every set, sorted ascending by sequence.
     */
    private val allModifierSets2: List<ModifierSet?>?
        private get() {
            synchronized(modifierSetMap) {
            if (modifierSetMap.isEmpty()) {
                return null
            }
            val modifierSetList: List<ModifierSet> =
                ArrayList<ModifierSet>(modifierSetMap.values)
            AppLog.debug("ItemModifier Manager get all sets list size: %s", modifierSetList.size)
            val listCopy: MutableList<ModifierSet?> = ArrayList()
            for (set in modifierSetList) {
                listCopy.add(copySet(set))
            }
            return sort(listCopy)
            }
        }

    fun copySet(modifierSet: ModifierSet?): ModifierSet? {
        var copySet: ModifierSet? = null
        if (null != modifierSet) {
            copySet = ModifierSet()
            copySet.copyFrom(modifierSet)
        }
        return copySet
    }

    private fun sort(modifierSets: MutableList<ModifierSet?>): List<ModifierSet?> {
        modifierSets.sortWith(ModifierSequenceComparator())
        return modifierSets
    }

    /**
     * The event object itself is stored and then edited in place, with its options replaced by
     * only the non-null enabled ones. For example, options [A enabled, null, B disabled] become
     * [A]. A null event emits null, and that null still reaches notifyChange downstream.
     */
    private fun applyModifierEvent(event: ModifierSet?): Observable<ModifierSet?> {
        if (null == event) {
            AppLog.debug("ItemModifier Manager monitor encounter some invalid object !! NULL")
            return Observable.just(null)
        }

        synchronized(modifierSetMap) {
        val set = modifierSetMap[event.clientId]
        AppLog.debug(
            "ItemModifier Manager monitor and update set: %s original: %s",
            event.toString(),
            set?.toString())
        modifierSetMap[event.clientId] = event
        val modifierSet: ModifierSet? = modifierSetMap[event.clientId]
        val optionList = modifierSet?.options
        if (null != optionList) {
            val newOptionList = ArrayList<ModifierOption>()
            for (option in optionList) {
                if (null != option) {
                    if (option.enabled) {
                        newOptionList.add(option)
                    }
                }
            }
            modifierSet?.options = newOptionList
        }
        // A disabled set is dropped from the cache but still emitted
        if (null == modifierSet || !modifierSet.enabled) {
            modifierSetMap.remove(event.clientId)
        }
        AppLog.debug("ItemModifier Manager monitor and update set after: %s", modifierSet)
        return Observable.just(modifierSet)
        }
    }

    private fun start() {
        cancelSubscription()
        // initSets seeds the cache from the flagged list. Each list emission then starts a
        // currentItem event stream, and concatMap subscribes the next stream only after the
        // previous one completes.
        subscription = modifierDataStore.getItemsByFlag(true)
            .subscribeOn(obsScheduler)
            .map { items: List<ModifierSet>? ->
                initSets(
                    items) }
            .concatMap { items: List<ModifierSet>? ->
                refreshOnChange(
                    items) }
            .subscribe({ items: ModifierSet? ->
                logSuccess(
                    items) }, { error: Throwable? ->
                logError(
                    error) })
        AppLog.debug(" ItemModifier started Manager done! ")
    }

    /**
     * start() also cancels first, so the second cancel has no effect; the cache is kept.
     */
    fun restart() {
        cancelSubscription()
        start()
    }

    private fun initSets(items: List<ModifierSet>?): List<ModifierSet>? {

        // Covers a null list, an empty list and a list whose first element is null; in all three
        // cases the cache is left untouched.
        if (items?.firstOrNull() == null) {
            AppLog.debug("ItemModifier Manager init with EMPTY set list!! ")
            return items
        }
        synchronized(modifierSetMap) {
        for (set in items) {
            modifierSetMap[set.clientId] = set
        }
        }
        AppLog.debug("ItemModifier Manager init with set list size: %s", items.size)
        return items
    }

    /**
     * The incoming list is ignored; its emission only starts a new event stream.
     */
    private fun refreshOnChange(items: List<ModifierSet>?): Observable<ModifierSet?> {
        return buildEventStream().doOnNext({ items: ModifierSet? ->
            notifyChange(
                items) })
    }

    private fun notifyChange(item: ModifierSet?) {
        notifyTrigger.onNext("change")
    }

    private fun logSuccess(value: ModifierSet?) {
        AppLog.debug("ItemModifier Manager success process one event... ")
    }

    private fun logError(e: Throwable?) {
        AppLog.error(e)
    }

    fun observeAllModifierSets(): Observable<List<ModifierSet?>?> {
        // startWith gives every observer an immediate snapshot. Triggers are delayed by 50 ms, and
        // under backpressure only the latest is kept. The snapshot is read when a trigger arrives,
        // not when it was sent.
        return notifyTrigger.startWith("kick-off").delay(50,
            TimeUnit.MILLISECONDS).onBackpressureLatest().flatMap(
            { trigger: String ->
                allOnTrigger(
                    trigger) })
    }

    private fun allOnTrigger(trigger: String): Observable<List<ModifierSet?>?> {
        return Observable.just(allModifierSets2)
    }

    fun observeModifierSet(cid: String): Observable<ModifierSet?> {
        // Uses the same trigger pipeline as observeAllModifierSets, but emits a copy of one set,
        // or null when cid is not cached.
        return notifyTrigger.startWith("kick-off").delay(50,
            TimeUnit.MILLISECONDS).onBackpressureLatest().flatMap(
            { trigger: String ->
                setOnTrigger(
                    cid,
                    trigger) })
    }

    private fun setOnTrigger(cid: String, trigger: String): Observable<ModifierSet?> {
        return Observable.just(getModifierSet(cid))
    }

    class ModifierSequenceComparator : Comparator<ModifierSet?> {
        override fun compare(lhs: ModifierSet?, rhs: ModifierSet?): Int {
            // Orders ascending by sequence; a null element throws because of the !! operators.
            return compareValues(lhs!!.sequence, rhs!!.sequence)
        }
    }
}
