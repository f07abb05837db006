/*
 * Collects cached records into a Gson JsonArray for the tracking endpoint tied to eventType 11.
 * buildPostData strips each CacheModel down to its data string. buildPostStringData parses each
 * string through GsonUtils.fromString, keeping the input order.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

class AdsSender : EventSenderInterface<JsonElement> {
    override val shouldDeleteSet: HashSet<Long> = HashSet()
    override val eventType: Int = 11
    override val endPoint: String =
        URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        val list = ArrayList<String>(cacheModels.size)
        cacheModels.forEach {
            list.add(it.data)
        }
        return buildPostStringData(list)
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val jsonArray = JsonArray()
        cacheModels.forEach {
            jsonArray.add(GsonUtils.fromString(it))
        }
        // Returns null when no elements were added, for example when the list is empty.
        return if (jsonArray.size() == 0) null else jsonArray
    }
}
