/*
 * Sends event type 6 batches, reading first from an in-memory UBT cache kept by CacheManager and
 * falling back to the inherited loadData only when that cache is empty. The sendFromMemory flag
 * records which source the last loadData call used. deleteAction reads it either to remove the
 * same number of entries from memory or to defer to the inherited deletion, so loadData must run
 * before deleteAction for a batch.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.monitor.network.model.ExceptionSubtypeEnum
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils
import util.safe.ErrorLogger

class UBTSender : EventSenderInterface<JsonElement?> {

    /**
     * Set only by loadData; a null strategy returns early and leaves the previous value in place.
     */
    private var sendFromMemory = false

    override val shouldDeleteSet = HashSet<Long>()

    override val eventType = 6

    override val needZstd: Boolean
        get() = true

    override val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)

    private fun loadDataFromUbtCache(): List<String> {
        // strategy is non-null here because loadData returns early when it is null; its sendCount
        // is passed as the query size.
        val ubtCache = CacheManager.queryUbtMemoryCache(strategy!!.sendCount)
        return if (ubtCache.isEmpty()) emptyList() else ubtCache
    }

    override fun deleteAction(cacheModels: List<CacheModel>) {
        if (sendFromMemory) {
            // Removes by count, not by id: memory entries are wrapped with id 0, so only the batch
            // size identifies what was sent.
            CacheManager.removeUbtMemoryCache(cacheModels.size)
        } else {
            super.deleteAction(cacheModels)
        }
    }

    override fun loadData(): List<CacheModel> {
        if(strategy == null){
            return emptyList()
        }
        //always load from memory cache first
        val cache = loadDataFromUbtCache()
        if (cache.isNotEmpty()) {
            sendFromMemory = true
            ErrorLogger.onSendFromMemoryCache()
            // Each memory entry gets id 0 since it has no database row to point at.
            return cache.map { CacheModel(0L, eventType, it) }
        }
        sendFromMemory = false
        return super.loadData()
    }

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        return buildPostStringData(cacheModels.map { it.data })
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val array = JsonArray()
        for (model in cacheModels) {
            try {
                array.add(GsonUtils.fromStringWithoutCatch(model))
            } catch (e: Exception) {
                // Unlike the other senders, the failed string is passed along as data for the
                // report.
                ErrorLogger.reportException(e, ExceptionSubtypeEnum.DATABASE_TO_BODY, data = model)
            }
        }
        return if (array.size() == 0) null else array
    }
}
