/*
 * Packs cached records into one protobuf message for upload. buildPostData takes each CacheModel's
 * data string and hands the list to buildPostStringData. That method Base64-decodes every entry,
 * adds the bytes to a MonitorProto.Info and serializes it. generateRequestBodyAndHeader then wraps
 * the result as an octet-stream request body.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import android.util.Base64
import app.monitor.proto.MonitorProto
import com.google.protobuf.ByteString
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.Logger
import okhttp3.MediaType
import okhttp3.RequestBody

class APMSSender : EventSenderInterface<ByteArray> {
    override val shouldDeleteSet: HashSet<Long> = HashSet()
    override val needGzip: Boolean = false
    override val eventType: Int = 5
    /**
     * Read once when the sender is constructed; a null apmsTrackingUrl becomes an empty string.
     */
    override val endPoint: String = ShopeeTracker.getInstance().apmsTrackingUrl ?: ""

    override fun buildPostData(cacheModels: List<CacheModel>): ByteArray? {
        val list = ArrayList<String>(cacheModels.size)
        cacheModels.forEach {
            list.add(it.data)
        }
        return buildPostStringData(list)
    }

    override fun buildPostStringData(cacheModels: List<String>): ByteArray? {
        val builder: MonitorProto.Info.Builder = MonitorProto.Info.newBuilder()
        val data: MutableList<ByteString> = mutableListOf()
        cacheModels.forEach { raw ->
            try {
                // An entry that fails to decode is logged and skipped, so two valid strings and
                // one bad one give a two-element message.
                data.add(ByteString.copyFrom(Base64.decode(raw, Base64.NO_WRAP)))
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        // Returns null rather than an empty message when nothing decoded, which includes an empty
        // input list.
        if (data.isEmpty()) return null
        builder.addAllData(data)
        return builder.build().toByteArray()
    }

    override fun generateRequestBodyAndHeader(data: ByteArray): Pair<RequestBody, String?> {
        // The second value of the pair is null, so no extra header string goes with the body.
        return Pair(RequestBody.create(MediaType.parse("application/octet-stream"), data), null)
    }

}
