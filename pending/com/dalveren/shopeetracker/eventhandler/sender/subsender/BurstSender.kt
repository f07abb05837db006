/*
 * Builds an org.json JSONArray from cached records and marks the payload for zstd compression
 * through needZstd. buildPostData extracts each record's data string. buildPostStringData parses
 * each string as a JSONObject and keeps the input order.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import android.util.Log
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import util.ThrowableUtils
import org.json.JSONArray
import org.json.JSONObject

class BurstSender : EventSenderInterface<JSONArray> {
    override val shouldDeleteSet: HashSet<Long> = HashSet()
    override val eventType: Int = 12
    override val endPoint: String =
        URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)
    override val needZstd: Boolean = true
    override fun buildPostData(cacheModels: List<CacheModel>): JSONArray? {
        val list = ArrayList<String>(cacheModels.size)
        cacheModels.forEach {
            list.add(it.data)
        }
        return buildPostStringData(list)
    }

    override fun buildPostStringData(cacheModels: List<String>): JSONArray? {
        val jsonArray = JSONArray()
        cacheModels.forEach {
            try {
                // A string that is not a JSON object throws here.
                val o = JSONObject(it)
                jsonArray.put(o)
            } catch (e: Exception) {
                // The bad record is logged with its stack trace and dropped, so the rest of the
                // batch is still built.
                Log.e("trackingSDK", ThrowableUtils.getStackTraceString(e))
            }
        }
        // Returns null when no record parsed, for example when all three inputs are malformed.
        return if (jsonArray.length() == 0) null else jsonArray
    }
}
