/*
 * Turns cached tracking events of type 7 into one JSON array for the realtime endpoint, which
 * URLConvert derives by swapping "ubt." for "ubta." in the tracking URL. buildPostData only pulls
 * each model's data string and hands the list to buildPostStringData, so both paths share one
 * parse loop.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

class RealtimeSender : EventSenderInterface<JsonElement?> {

    override val shouldDeleteSet = HashSet<Long>()
    override val eventType = 7

    override val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        return buildPostStringData(cacheModels.map { it.data })
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val array = JsonArray()
        for (data in cacheModels) {
            array.add(GsonUtils.fromString(data))
        }
        // An empty input list yields null rather than an empty array.
        return if (array.size() == 0) null else array
    }
}
