/*
 * Builds zstd-flagged JSON array bodies for event type 9, install events posted to the tracking
 * URL with "/event_batch" rewritten to "/tss/install/event_batch". Both build methods parse each
 * stored string on its own and report a failure through ErrorLogger under DATABASE_TO_BODY. One
 * bad record is dropped while the rest still go out.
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

class UBTActionInstallSender : EventSenderInterface<JsonElement?> {

    override val shouldDeleteSet = HashSet<Long>()

    override val eventType = 9

    override val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)

    override val needZstd: Boolean
        get() = true

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        val array = JsonArray()
        for (model in cacheModels) {
            try {
                array.add(GsonUtils.fromStringWithoutCatch(model.data))
            } catch (e: Exception) {
                ErrorLogger.reportException(e, ExceptionSubtypeEnum.DATABASE_TO_BODY)
            }
        }
        // If every entry failed to parse, or the list was empty, null is returned instead of an
        // empty array.
        return if (array.size() == 0) null else array
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val array = JsonArray()
        // Applies the same per-entry handling to raw strings that buildPostData applies to each
        // model's data.
        for (model in cacheModels) {
            try {
                array.add(GsonUtils.fromStringWithoutCatch(model))
            } catch (e: Exception) {
                ErrorLogger.reportException(e, ExceptionSubtypeEnum.DATABASE_TO_BODY)
            }
        }
        return if (array.size() == 0) null else array
    }
}
