/*
 * Turns tracking events into cached RCMDData rows and reads them back. handle gates each event on
 * the rules map from the tracker's store config. It then builds rows through saveRCMDDataBy, which
 * hands them to CacheManager. fetchData queries the cache once per config with the same rules.
 * Without configured rules, both return early and store or fetch nothing.
 */
package com.dalveren.shopeetracker.rcmd

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.utils.GsonUtils
import logutils.ThrowableUtils
import org.json.JSONArray
import org.json.JSONException
import app.tracking2.TrackEvent

internal object RCMDHandler {
    private const val LOCATION_DEFAULT_VALUE = 9999L

    /**
     * Returns null when the key is absent or its value can't be read as a number, so callers can
     * fall back to the default.
     */
    private fun getIntegerValue(jsonObject: JsonObject, key: String): Long? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject[key].asLong
            } catch (e: Exception) {
                null
            }
        } else null
    }

    private fun getStringValue(jsonObject: JsonObject, key: String): String? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject[key].asString
            } catch (e: Exception) {
                null
            }
        } else null
    }

    private fun saveRCMDDataBy(
        event: TrackEvent,
        data: RCMDInnerData? = null
    ) {
        // The event supplies all context fields and data only adds position and id, so a null data
        // gives a row with LOCATION_DEFAULT_VALUE and no id.
        val model = RCMDData(
            behaviourType = event.operation,
            pageType = event.pageType,
            pageSection = event.pageSection,
            dataType = event.targetType,
            timeStamp = event.eventTimestamp,
            location = data?.location ?: LOCATION_DEFAULT_VALUE,
            uniqueId = data?.uniqueID
        )
        CacheManager.addRCMD(model)
    }

    @Throws(JSONException::class)
    fun fetchData(configs: List<RCMDFetchConfig>): JSONArray {
        // No rules means nothing is queried and an empty array is returned.
        val rules = getRules() ?: return JSONArray()

        val result = JSONArray()
        // Rows are appended in config order, so results for earlier configs come first.
        for (config in configs) {
            val cachedData = CacheManager.queryRCMD(config, rules)
            for (i in 0 until cachedData.length()) {
                result.put(cachedData.get(i))
            }
        }

        return result
    }

    fun handle(model: TrackEvent) {
        val rules = getRules() ?: return

        if (!rules.containsKey(model.operation)) return

        // Skips events that have a non-empty positionId but neither a page section nor a page
        // type.
        if (model.pageSection.isNullOrBlank() && model.pageType.isNullOrBlank() && model.positionId?.isNotEmpty() == true) return

        val needParseViewedObjects = "impression" == model.operation
        // Null data also enters this branch and falls through to one row without location or id.
        if (needParseViewedObjects || model.data == null) {
            // 曝光事件：逐个解析 viewed_objects
            val viewedObjects = model.data?.get("viewed_objects")
            if (viewedObjects == null) {
                saveRCMDDataBy(model)
                return
            }

            var paramsArray = JsonArray()
            try {
                paramsArray = GsonUtils.gson.fromJson(
                    GsonUtils.gson.toJson(viewedObjects),
                    JsonArray::class.java
                )
            } catch (e: Exception) {
                Log.e("trackingSDK", ThrowableUtils.stackTraceOf(e))
            }

            // An empty or unparseable viewed_objects list still stores a single row for the event.
            if (paramsArray.size() == 0) {
                saveRCMDDataBy(model)
            } else {
                for (item in paramsArray) {
                    // Non-object elements are skipped, and an object lacking location still gets
                    // LOCATION_DEFAULT_VALUE through saveRCMDDataBy.
                    if (item is JsonObject) {
                        val location = getIntegerValue(item, "location")
                        val uniqueID = getStringValue(item, "unique_id")
                        saveRCMDDataBy(model, RCMDInnerData(location, uniqueID))
                    }
                }
            }
        } else {
            // 非曝光事件：从 data 中读取 location 和 unique_id
            try {
                // If data can't be turned into a JSON object, the exception is logged and no row
                // is stored.
                val paramsJsonObj =
                    GsonUtils.gson.fromJson(
                        GsonUtils.gson.toJson(model.data),
                        JsonObject::class.java
                    )
                val location = getIntegerValue(paramsJsonObj, "location") ?: LOCATION_DEFAULT_VALUE
                val uniqueID = getStringValue(paramsJsonObj, "unique_id")
                saveRCMDDataBy(model, RCMDInnerData(location, uniqueID))
            } catch (e: Exception) {
                Log.e("trackingSDK", ThrowableUtils.stackTraceOf(e))
            }
        }
    }

    private fun getRules(): Map<String, Int>? {
        return ShopeeTracker.getInstance().getRCMDStoreConfigInterface()?.rules()
    }
}
