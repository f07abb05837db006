/*
 * Builds compressed JSON array bodies for event type 8, affiliate traffic, sent to the tracking
 * URL with "/event_batch" replaced by "/tss/affiliate/event_batch". buildPostData only maps each
 * CacheModel to its data string and delegates, so all parsing happens in buildPostStringData.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.monitor.network.model.ExceptionSubtypeEnum
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils
import util.safe.ErrorLogger

class UBTAffiliateSender : EventSenderInterface<JsonElement?> {

    override val shouldDeleteSet = HashSet<Long>()

    override val eventType = 8

    override val needZstd: Boolean
        get() = true

    override val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        return buildPostStringData(cacheModels.map { it.data })
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val array = JsonArray()
        for (model in cacheModels) {
            try {
                // A string that fails to parse is reported and skipped; with three cached strings
                // where the second is malformed, the array holds two elements.
                array.add(GsonUtils.fromStringWithoutCatch(model))
            } catch (e: Exception) {
                ErrorLogger.reportException(e, ExceptionSubtypeEnum.DATABASE_TO_BODY)
            }
        }
        return if (array.size() == 0) null else array
    }
}
