/*
 * Builds the post body for event type 10, install events sent to the realtime host, whose endpoint
 * gets both the install path and the "ubta." host swap. Each stored JSON string becomes one
 * element of a JsonArray, and an empty result becomes null.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

class UBTActionInstallRealtimeSender : EventSenderInterface<JsonElement?> {

    override val shouldDeleteSet = HashSet<Long>()

    override val eventType = 10

    override val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        val array = JsonArray()
        for (model in cacheModels) {
            // Nothing here catches, so any exception from fromStringWithoutCatch propagates to the
            // caller instead of skipping the entry as the type 9 sender does.
            array.add(GsonUtils.fromStringWithoutCatch(model.data))
        }
        return if (array.size() == 0) null else array
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val array = JsonArray()
        for (model in cacheModels) {
            array.add(GsonUtils.fromStringWithoutCatch(model))
        }
        return if (array.size() == 0) null else array
    }
}
