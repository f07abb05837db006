/*
 * Turns cached records into a Gson JsonArray for a JSON tracking endpoint. buildPostData extracts
 * each CacheModel's data string. buildPostStringData then parses each string with
 * GsonUtils.fromString and appends the results in input order.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

class APMSender : EventSenderInterface<JsonElement> {
    override val shouldDeleteSet: HashSet<Long> = HashSet()
    override val eventType: Int = 3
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
        // An empty input list gives null instead of an empty array.
        return if (jsonArray.size() == 0) null else jsonArray
    }
}
