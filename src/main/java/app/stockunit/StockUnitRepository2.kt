/*
 * Serves stock units by combining remote calls through stockUnitAPI with the local objectStore and
 * the event bus. Reads (getAll, getItems) sync from the server when the network is up, write any
 * returned units to the store, and then re-read the enabled units from the database. saveAll sends
 * units to the server, merges the answer into the sent objects and stores them. Both paths then
 * look up ingredients and items that reference the changed unit ids and publish them on the bus.
 * saveAll also posts a StockUnitEvent, which the getAll stream picks up from the bus.
 */
package app.stockunit

import app.common.NetworkUtils2
import app.report.DataVersionKeys
import com.ixtefen.android.ocha.framework.db.model.IngredientData
import com.ixtefen.android.ocha.framework.db.model.DBIngredientDataDao
import com.ixtefen.android.ocha.framework.db.model.Item
import com.ixtefen.android.ocha.framework.db.model.DBItemDao
import app.db.SyncGroup
import com.ixtefen.android.ocha.framework.db.model.DBStockUnitDao
import app.stock.StockUnit
import app.stock.StockUnitListResponse
import app.stock.StockUnitSync
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Cancellable
import rx.functions.Func1
import app.database.EntityMapper
import app.database.ObjectStore
import app.eventbinding.EventBus
import app.model.holder.IngredientsUpdatedEvent
import app.model.holder.QuestionListHolder
import event.StockUnitEvent
import app.fennora.BaseFennoRaHelper
import app.catalog.CatalogApi
import app.common.Logger2
import java.util.concurrent.Callable

/**
 * This class handles local / remote request for stock unit db data.
 */
class StockUnitRepository2 constructor(
    dbManager: ObjectStore,
    eventBus: EventBus,
    private val stockUnitAPI: StockUnitRepository
) : BaseFennoRaHelper(dbManager, eventBus),
    CatalogApi {
    /**
     * concat subscribes to the bus stream only after the first load completes, so events posted
     * during that load are missed. The bus stream never completes by itself, so the result stays
     * open until unsubscribed.
     */
    override fun getAll(): Observable<List<StockUnit>> {
        return Observable.concat(
            getItemsFiltered(),
            subscribeDBChange()
        )
    }

    override fun getItems(): Observable<List<StockUnit>> {
        // fromCallable delays reading the stored version until subscription, so each subscriber
        // syncs from the version current at that moment.
        return Observable.fromCallable(Callable {
            actualVersion
        })
            .flatMap(Func1<Long, Observable<StockUnitSync>> { version: Long ->
                fetchRemoteStockUnits(
                    version
                )
            })
            .flatMap(Func1<StockUnitSync?, Observable<List<StockUnit>>> { stockUnitListResponse: StockUnitSync? ->
                onLoadedResponse(
                    stockUnitListResponse
                )
            })
            .onErrorResumeNext(Func1<Throwable, Observable<List<StockUnit>>> { throwable: Throwable ->
                fallbackOnError(
                    throwable
                )
            })
    }

    override fun getItemsFiltered(): Observable<List<StockUnit>> {
        // Network availability is checked when this method is called, not when the returned
        // Observable is subscribed.
        return if (NetworkUtils2.isNetworkAvailable()) {
            getItems()
        } else {
            loadFromDB()
        }
    }

    override fun getById(key: String?): Observable<StockUnit> {
        // Only enabled units are searched because loadFromDB filters them. The stream emits null
        // when no clientId equals key, and a null key matches units whose clientId is null.
        return loadFromDB().map { units -> units.firstOrNull { it.clientId == key } }
    }

    override fun saveAll(items: List<StockUnit>?): Observable<List<StockUnit>> {
        // Null input emits a single null without calling the API, touching the store or posting an
        // event.
        if (items == null) {
            return Observable.just<List<StockUnit>>(null)
        }
        // The event is posted after the store write with the full re-read list, so every getAll
        // subscriber receives all enabled units, not just the saved ones.
        return stockUnitAPI.saveStockUnits(items)
            .flatMap(Func1<StockUnitListResponse?, Observable<List<StockUnit>>> { saveResponse: StockUnitListResponse? ->
                onStockUnitsSaved(
                    items,
                    saveResponse
                )
            })
            .doOnNext(Action1<List<StockUnit>> { stockUnits: List<StockUnit> -> postStockUnitEvent(stockUnits) })
    }

    private fun onLoadedResponse(
        response: StockUnitSync?
    ): Observable<List<StockUnit>> {
        // With a null response nothing is written and the version is not saved; the caller still
        // gets the current database list.
        val remoteStockUnits = response?.stockUnits
        val modifiedIngredients: MutableList<String> = ArrayList<String>()
        if (remoteStockUnits != null) {
            for (syncStockUnit in remoteStockUnits) {
                modifiedIngredients.add(syncStockUnit.clientId)
            }

            val modifiedLayout2 = EntityMapper.mapList(
                remoteStockUnits,
                false,
                EntityMapper.stockUnitToEntity
            )
            objectStore.updateAll(modifiedLayout2)

            reloadLinkedIngredients(modifiedIngredients)
        }

        // Units are written above whatever isSuccess says; only the version depends on it, and it
        // is stored under the key that actualVersion reads for the next sync.
        if (response != null && response.isSuccess) {
            saveAmountRecord(DataVersionKeys.stockUnitVersionKey, response.stockUnitVersion)
        }

        return loadFromDB()
    }

    private fun onStockUnitsSaved(
        requestedStockUnits: List<StockUnit>,
        saveResponse: StockUnitListResponse?
    ): Observable<List<StockUnit>> {
        // A null saveResponse yields an empty merge, so updateAll receives an empty list and the
        // requested units are not stored.
        val remoteStockUnits = if (saveResponse == null) null else saveResponse.stockUnits
        val modifiedIngredients: MutableList<String> = ArrayList<String>()
        // Ids come from the requested units, not the response, so dependents are reloaded even
        // when the server returns nothing.
        modifiedIngredients.addAll(
            requestedStockUnits.map { u: StockUnit -> u.clientId }
        )

        // Merge the server's answer into the requested units and store them
        val mergedItem = mergeStockUnits(
            requestedStockUnits,
            remoteStockUnits
        )
        val modifiedLayout2 = EntityMapper.mapList(
            mergedItem,
            false,
            EntityMapper.stockUnitToEntity
        )
        objectStore.updateAll(modifiedLayout2)

        sendSyncChanges(saveResponse)

        reloadLinkedIngredients(modifiedIngredients)

        return this.loadFromDB()
    }

    /**
     * Example: requested A and B, server returns B and C; B is updated in place from the server
     * copy, while A and C are dropped, giving [B]. Result order follows the server list.
     */
    private fun mergeStockUnits(
        requestedStockUnits: List<StockUnit>,
        remoteStockUnits: List<StockUnit>?
    ): List<StockUnit> {
        val requestedStockUnitsMap = HashMap<String, StockUnit>()
        val mergedItems: MutableList<StockUnit> = ArrayList<StockUnit>()

        for (stockUnit in requestedStockUnits) {
            // For a duplicate clientId among the requested units, the later unit replaces the
            // earlier one.
            requestedStockUnitsMap.put(stockUnit.clientId, stockUnit)
        }

        // Only units that were requested and returned by the server are kept
        if (remoteStockUnits != null) {
            for (remoteStockUnit in remoteStockUnits) {
                val stockUnit = requestedStockUnitsMap.get(remoteStockUnit.clientId)
                if (stockUnit != null) {
                    stockUnit.mergeFrom(remoteStockUnit)
                    // If the server lists a clientId twice, the same object is merged twice and
                    // added twice.
                    mergedItems.add(stockUnit)
                }
            }
        }

        return mergedItems
    }

    private fun reloadLinkedIngredients(modifiedIngredients: List<String>) {
        // The empty check skips both queries and both bus posts.
        if (modifiedIngredients.isEmpty()) {
            return
        }

        // Enabled ingredients that use one of the modified units
        val linkedItemQuery = objectStore.queryFor(
            IngredientData::class.java
        ) as QueryBuilder<IngredientData>
        val linkedProps: WhereCondition = DBIngredientDataDao.Properties.UnitCid.`in`(modifiedIngredients)
        val linkedProps2: WhereCondition = DBIngredientDataDao.Properties.Enabled.eq(true)
        val linkedIngredients2 = linkedItemQuery.where(linkedProps, linkedProps2).list()

        // If any are affected, publish the full list of enabled ingredients
        if (linkedIngredients2 != null && linkedIngredients2.size > 0) {
            val ingredientsQuery = objectStore.queryFor(
                IngredientData::class.java
            ) as QueryBuilder<IngredientData>
            val availableIngredient = ingredientsQuery.where(DBIngredientDataDao.Properties.Enabled.eq(
                true
            )).orderAsc(DBIngredientDataDao.Properties.Name).list()
            val ingredients =
                EntityMapper.mapList(availableIngredient, false, EntityMapper.ingredientFromEntity)
            bus.post(IngredientsUpdatedEvent(ingredients))
        }

        // Enabled items that use one of the modified units
        val itemsQuery = objectStore.queryFor(Item::class.java) as QueryBuilder<Item>
        val linkedProps1: WhereCondition = DBItemDao.Properties.UnitCid.`in`(modifiedIngredients)
        val linkedProps3: WhereCondition = DBItemDao.Properties.Enabled.eq(true)
        val affectedItems = itemsQuery.where(linkedProps1, linkedProps3).list()
        val itemList = EntityMapper.mapList(affectedItems, false, EntityMapper.itemFromDbRefreshed)
        bus.post(QuestionListHolder(itemList))

        Logger2.log("reloadLinkedIngredients item size " + itemList.size)
    }

    private fun subscribeDBChange(): Observable<List<StockUnit>> {
        // BUFFER queues events the downstream has not yet consumed, so no bus event is dropped
        // under backpressure.
        return Observable.create<List<StockUnit>>(
            Action1 { emitter: Emitter<List<StockUnit>> ->
                bindDbChangeListener(emitter)
            },
            Emitter.BackpressureMode.BUFFER
        )
    }

    private fun bindDbChangeListener(emitter: Emitter<List<StockUnit>>) {
        val subscription = bus.subscribe(
            StockUnitEvent::class.java,
            object : Subscriber<StockUnitEvent?>() {
                // Events with a null list are skipped rather than emitted as null.
                override fun onNext(event: StockUnitEvent?) {
                    if (event != null) {
                        val stockUnits = event.stockUnits
                        if (stockUnits != null) {
                            emitter.onNext(stockUnits)
                        }
                    }
                }

                // Bus completion and errors are ignored, so this stream ends only through
                // cancellation.
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }
            })

        // Unsubscribing from getAll runs this and removes the bus subscription.
        emitter.setCancellation(Cancellable { unbindDbChangeListener(subscription) })
    }

    private fun unbindDbChangeListener(subscription: Subscription) {
        bus.unsubscribe(StockUnitEvent::class.java, subscription)
    }

    private fun loadFromDB(): Observable<List<StockUnit>> {
        val stockUnitsQuery = objectStore.queryFor(
            SyncGroup::class.java
        ) as QueryBuilder<SyncGroup>
        // Only enabled rows, sorted by name ascending, reach any caller of this class.
        return stockUnitsQuery.where(DBStockUnitDao.Properties.enabled.eq(true))
            .orderAsc(DBStockUnitDao.Properties.name)
            .rx()
            .list()
            .map(Func1<List<SyncGroup>, List<StockUnit>> { layoutItems: List<SyncGroup> ->
                toStockUnitList(
                    layoutItems
                )
            })
    }

    private fun toStockUnitList(entityItems: List<SyncGroup>): List<StockUnit> {
        return EntityMapper.mapList(entityItems, false, EntityMapper.stockUnitFromEntity)
    }

    /**
     * The throwable is discarded. Because this is attached after both flatMaps, failures in the
     * version read, the fetch or the store writes all resolve to the cached database list.
     */
    private fun fallbackOnError(throwable: Throwable): Observable<List<StockUnit>> {
        return loadFromDB()
    }

    /**
     * Reads the key that onLoadedResponse writes after a successful sync.
     */
    private val actualVersion: Long
        get() = lookupTaxAmount(DataVersionKeys.stockUnitVersionKey)

    private fun fetchRemoteStockUnits(
        version: Long
    ): Observable<StockUnitSync> {
        return stockUnitAPI.loadStockUnits(version)
    }

    private fun postStockUnitEvent(stockUnits: List<StockUnit>) {
        // Every active getAll subscription receives this list through bindDbChangeListener.
        bus.post(StockUnitEvent(stockUnits))
    }
}
