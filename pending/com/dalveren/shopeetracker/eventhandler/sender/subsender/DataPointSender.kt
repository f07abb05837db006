/*
 * Converts cached records into a Gson JsonArray for the endpoint tied to eventType 4, with gzip
 * turned off. buildPostData extracts each CacheModel's data string. buildPostStringData parses
 * each one with GsonUtils.fromString and adds it in input order.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

class DataPointSender : EventSenderInterface<JsonElement> {
    override val shouldDeleteSet: HashSet<Long> = HashSet()
    override val needGzip: Boolean = false
    override val eventType: Int = 4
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
        // Null replaces an empty array, for example when the input list is empty.
        return if (jsonArray.size() == 0) null else jsonArray
    }
}
