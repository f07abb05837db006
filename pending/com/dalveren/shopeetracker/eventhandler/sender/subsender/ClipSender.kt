/*
 * Builds an org.json JSONArray from cached records for the tracking endpoint tied to eventType 13.
 * buildPostData pulls each record's data string. buildPostStringData parses each string into a
 * JSONObject and appends it in order.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import android.util.Log
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import util.ThrowableUtils
import org.json.JSONArray
import org.json.JSONObject

class ClipSender : EventSenderInterface<JSONArray> {
    override val shouldDeleteSet: HashSet<Long> = HashSet()
    override val eventType: Int = 13
    override val endPoint: String =
        URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)
    /**
     * Set to false here, so this sender flags its payload as not needing gzip.
     */
    override val needGzip: Boolean = false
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
                // Input that is not a JSON object throws here; it is caught below, logged and
                // skipped.
                val o = JSONObject(it)
                jsonArray.put(o)
            } catch (e: Exception) {
                Log.e("test", ThrowableUtils.getStackTraceString(e))
            }
        }
        // Null when nothing parsed, so an empty array is never returned.
        return if (jsonArray.length() == 0) null else jsonArray
    }
}
