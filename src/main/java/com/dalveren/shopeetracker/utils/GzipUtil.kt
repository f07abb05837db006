/*
 * Gzips a string into an OkHttp RequestBody. On success it returns "gzip" as the second value. If
 * compression throws, it returns the uncompressed body with null instead, so callers set the
 * encoding only when that value is non-null.
 */
package com.dalveren.shopeetracker.utils

import com.dalveren.shopeetracker.ShopeeTracker
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType
import okhttp3.RequestBody

object GzipUtil {

    fun createGzip(type: MediaType?, body: String): Pair<RequestBody, String?> {
        val os = ByteArrayOutputStream()

        try {
            // use closes the gzip stream, which writes the trailer before os is read below.
            GZIPOutputStream(os).use { gzip ->
                gzip.write(body.toByteArray())
            }
        } catch (ex: Exception) {
            // The log includes the whole body along with the stack trace.
            ShopeeTracker.getInstance().handler?.info("TrackingSDK createGzip: stack:${ex.stackTraceToString()}\nbody:$body")
            return RequestBody.create(type, body) to null
        }

        val requestBody = RequestBody.create(type, os.toByteArray())

        return requestBody to "gzip"
    }
}
