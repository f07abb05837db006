/*
 * Keeps an in-memory map of table areas keyed by client id, filled from the location repository
 * and kept current from its stream of single-area events, and lets callers observe copies of it.
 * startMonitor, run from init, clears the map and loads each full list of areas. It then processes
 * every area event on the batch executor's scheduler: disabled areas are removed, new ones are
 * inserted with their enabled tables sorted, and known ones are updated in place. After each
 * processed event notifyTrigger fires, and the observe methods re-read the map. Map access goes
 * through a read-write lock, and readers get copies, except from getTable.
 */
package app.tablemanager

import app.common.table.AreaData
import app.common.table.TableShape
import app.executor.BackgroundExecutor
import app.report.AppLog
import comparators.ServerIdComparator
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import schedulers.MainSchedulerProvider
class TableAreaManager(
    private val dataStore: LocationRepository,
    batchExecutor: BackgroundExecutor,
) {
    /**
     * Insertion-ordered, so getAllTableAreas lists areas in the order they were first put. Putting
     * an existing key again keeps its position.
     */
    private val tableAreaMap: LinkedHashMap<String, AreaData> = LinkedHashMap()
    /**
     * Carries only a signal. The fetch methods ignore the string value and always read the current
     * map.
     */
    private val notifyTrigger = BehaviorSubject.create<String>()
    private val scheduler = MainSchedulerProvider.from(batchExecutor)

    // read write concurrency for the tableAreaMap
    private val rwLock = ReentrantReadWriteLock()
    private val readLock = rwLock.readLock()
    private val writeLock = rwLock.writeLock()
    /**
     * Non-null only while a monitor is running. stopMonitor unsubscribes and clears it.
     */
    private var subscription: Subscription? = null

    init {
        startMonitor()
    }

    /**
     * Reads the area under the read lock, then returns a copy so that callers cannot change the
     * stored area.
     */
    private fun getSpecificTableArea(cid: String): AreaData? {
        val tA = getTableArea(cid)
        AppLog.debug("TableManagement Manager get specific table area: %s has %s tables ", tA?.clientId ?: "NULL for $cid", tA?.tables?.size)
        return copyTableArea(tA)
    }

    private fun monitorTableAreas(): Observable<AreaData?> {
        return dataStore.getCurrentLocation()
            .observeOn(scheduler)
            .concatMap { tableAreaAdded ->
                processTableEvent(tableAreaAdded)
            }
    }

    /**
     * Returns the area to report for one event. That is null for a null event, the removed area
     * (or null if it was not stored) for a disabled one, and otherwise the inserted or updated
     * area.
     */
    private fun processTableEvent(tableAreaAdded: AreaData?): Observable<AreaData?> {
        if (tableAreaAdded == null) {
            AppLog.debug("Table Manager monitor encounter some invalid object !! NULL")
            return Observable.just(null)
        }

        if (tableAreaAdded.enabled.not()) {
            val tA = removeTableArea(tableAreaAdded.clientId)
            AppLog.debug(
                "TableManagement Manager monitor an DISABLED table area: %s while the original is: %s ",
                tableAreaAdded.toString(),
                tA?.toString() ?: "NULL"
            )
            return Observable.just(tA)
        } else {
            val originalArea = getTableArea(tableAreaAdded.clientId)
            AppLog.debug(
                "TableManagement Manager monitor and update table area: %s original: %s",
                tableAreaAdded.toString(),
                originalArea?.toString()
            )
            val newAreaName = tableAreaAdded.name
            // For a new area, the incoming object itself is stored. Its table list is first
            // replaced by a new ArrayList of only the enabled tables, ordered by
            // ServerIdComparator on serverId.
            val returnEvent = if (originalArea == null) { // newly added
                val table = tableAreaAdded.tables?.onEach {
                    it.areaName = newAreaName
                }

                // filter off disabled tables
                val enabledTables = table?.filterTo(ArrayList<TableShape>()) { it.enabled.not().not() }
                tableAreaAdded.tables = enabledTables
                // sort tables
                if (enabledTables != null && enabledTables.size > 1) {
                    enabledTables.sortWith(Comparator { o1, o2 ->
                        ServerIdComparator.compare(o1.serverId, o2.serverId)
                    })
                }
                // add to manager
                putTableArea(tableAreaAdded)
                tableAreaAdded
            } else { // existing table area, update other fields
                // put table from original table area and tables
                try {
                    // For a known area, the stored object is changed in place, so no put is needed
                    // and its map position stays the same. The incoming list is sorted and renamed
                    // before the enabled filter, so the filtered list keeps that order. A null
                    // incoming list leaves the area with null tables.
                    val updatedArea = originalArea.also { original ->
                        original.name = newAreaName
                        original.mImageData = tableAreaAdded.mImageData
                        // sort the tables ID by server side before assigning to original
                        val addedTables = tableAreaAdded.tables?.also { tableObjects ->
                            if (tableObjects.size > 1) {
                                tableObjects.sortWith(Comparator { o1, o2 ->
                                    ServerIdComparator.compare(o1.serverId, o2.serverId)
                                })
                            }
                            tableObjects.onEach {
                                it.areaName = newAreaName
                            }
                        }
                        // REMOVE TABLES CURRENTLY NOT AVAILABLE (SOFT DELETE -> ENABLED )
                        // remove all tables from original if new one is EMPTY (NULLABLE)
                        original.tables = addedTables?.filter { it.enabled }
                    }
                    updatedArea
                } catch (e: java.lang.Exception) {
                    // If anything above throws, the stored area is reported as it stands,
                    // including any fields that were already assigned.
                    originalArea
                }
            }
            AppLog.debug("TableManagement Manager monitor and update set after: %s", returnEvent)
            return Observable.just(returnEvent)
        }
    }

    private fun clearTableAreas() {
        writeLock.lock()
        try {
            tableAreaMap.clear()
        } finally {
            writeLock.unlock()
        }
    }

    private fun getTableArea(cid: String): AreaData? {
        return readLock.withLock {
            tableAreaMap[cid]
        }
    }

    private fun putTableArea(tA: AreaData): AreaData? {
        return writeLock.withLock {
            tableAreaMap.put(tA.clientId, tA)
        }
    }

    private fun removeTableArea(cid: String): AreaData? {
        return writeLock.withLock {
            tableAreaMap.remove(cid)
        }
    }

    /**
     * Calls stopMonitor first, so calling it again drops the old subscription and the cached map
     * before loading again. Because of concatMap, a later list from getLocations is handled only
     * after the monitor stream for the previous list completes.
     */
    fun startMonitor() {
        stopMonitor()
        this.subscription = dataStore.getLocations()
            .observeOn(scheduler)
            .map { initTableAreas(it) }
            .concatMap { monitorAndNotify(it) }
            .subscribe(
                { onEventSuccess(it) },
                { onEventError(it) })
        AppLog.debug(" TableManagement started Manager done! ")
    }

    // init table area into the manager
    private fun initTableAreas(tableAreas: List<AreaData>?): List<AreaData>? {
        AppLog.debug("init Table manager startMonitor()")
        // A null or empty list leaves the map untouched and is returned as it is.
        if (tableAreas?.firstOrNull() == null) {
            AppLog.debug("Table Manager init with EMPTY table area list!! ")
            return tableAreas
        }
        // Unlike the event path, this keeps disabled tables and only sets the area name and sorts
        // by serverId.
        for (tA in tableAreas) {
            val newAreaName = tA.name
            tA.tables?.onEach {
                it?.apply { areaName = newAreaName }
            }
            // sort the tables ID by server side before assigning
            tA.tables?.let {
                if (it.size > 1) {
                    it.sortWith(Comparator { o1, o2 ->
                        ServerIdComparator.compare(o1.serverId, o2.serverId)
                    })
                }
            }
            // put to manager
            putTableArea(tA)
        }
        AppLog.debug("Table Manager init with set list size: %s", tableAreas.size)
        return tableAreas
    }

    /**
     * Builds a new AreaData from the name and then calls copyFrom, so the result is a separate
     * AreaData object from the stored one. A null input gives null.
     */
    fun copyTableArea(orig: AreaData?): AreaData? {
        return orig?.let { areaData ->
            val daN = AreaData(areaData.name)
            daN.copyFrom(areaData)
            return@let daN
        }
    }

    fun stopMonitor() {
        clearTableAreas()
        subscription?.unsubscribe()
        subscription = null
    }

    /**
     * Returns null rather than an empty list when no area is stored. The copies are made while the
     * read lock is held.
     */
    fun getAllTableAreas(): List<AreaData>? {
        return readLock.withLock {
            if (tableAreaMap.isEmpty().not()) {
                val list = tableAreaMap.values.toList()
                AppLog.debug("TableManagement Manager get all table area list size: %s", list.size)
                // reconstruct copies
                list.mapNotNull { copyTableArea(it) }
            } else {
                null
            }

        }

    }

    /**
     * Returns the stored TableShape itself, not a copy, and only if it is enabled. An unknown area
     * or table gives null.
     */
    fun getTable(areaId: String, tableId: String): TableShape? {
        return getTableArea(areaId)?.let {
            tablesArea -> tablesArea.tables?.filter { it.clientId == tableId && it.enabled }?.firstOrNull()
        }
    }

    fun restartMonitor() {
        stopMonitor()
        startMonitor()
    }

    private fun monitorAndNotify(tableAreas: List<AreaData>?): Observable<AreaData?> {
        return monitorTableAreas().doOnNext(::notifyChange)
    }

    /**
     * Fires even for a null event, so observers re-read the map after any processed event.
     */
    private fun notifyChange(area: AreaData?) {
        notifyTrigger.onNext("change")
    }

    private fun onEventSuccess(tA: AreaData?) {
        AppLog.debug("Table Manager success process one event... ")
    }

    private fun onEventError(err: Throwable) {
        AppLog.warning("Table Manager process event error $err ")
    }

    private fun fetchAllTableAreas(token: String): Observable<List<AreaData>?> {
        return Observable.just(getAllTableAreas())
    }

    private fun fetchTableAreaById(cid:String, token: String): Observable<AreaData?> {
        return Observable.just(getSpecificTableArea(cid))
    }

    // fetch from manager
    fun observeAllTableAreas(): Observable<List<AreaData>?> {
        // startWith causes a first read without waiting for a change. Each trigger is delayed 50
        // ms, and switchMap with onBackpressureLatest keeps only the newest read when triggers
        // arrive quickly.
        return notifyTrigger
            .startWith("kick-off")
            .delay(50L, TimeUnit.MILLISECONDS)
            .onBackpressureLatest()
            .switchMap { token -> fetchAllTableAreas(token) }
    }

    // fetch specific table area from manager
    fun observeTableArea(cid: String): Observable<AreaData?> {
        // Uses the same trigger chain as observeAllTableAreas but reads one area, and emits null
        // while that id is not stored.
        return notifyTrigger
            .startWith("kick-off")
            .delay(50L, TimeUnit.MILLISECONDS)
            .onBackpressureLatest()
            .switchMap { token -> fetchTableAreaById(cid, token) }
    }
}
