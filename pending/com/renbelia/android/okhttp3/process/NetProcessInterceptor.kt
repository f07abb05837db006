/*
 * An OkHttp interceptor that, after each call proceeds or fails, fills that call's record from
 * NetProcessManager and completes it. The record gets the request headers and body, the response
 * headers, a JSON response body or a type placeholder, and any failure's stack trace. All header
 * and body access goes through the lazily located OkHttpAdapter. When NetQualityManager is
 * initialized it also receives a success flag, and on the IO dispatcher the stored response body
 * is parsed into a return code before report runs. Exceptions from proceed are recorded and
 * rethrown unchanged.
 */
package com.renbelia.android.okhttp3.process

import adapter.OkHttpAdapter
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.ThreadDispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.network.error.ErrorCodeMapper
import app.dalnevia.IntParser
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import quality.NetQualityManager
import spear.service.ServiceLocator
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

internal class NetProcessInterceptor(
    private val processManager: NetProcessManager,
    private val returnCodeParser: IntParser
) : Interceptor {
    /**
     * Looked up on first use, so construction does not need the adapter, but the first recorded
     * call throws if none is registered.
     */
    private val adapter: OkHttpAdapter by lazy {
        ServiceLocator.getService(OkHttpAdapter::class.java)
            ?: throw RuntimeException("get " + OkHttpAdapter::class.java.name + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
    }

    private fun copyResponseBody(response: Response): ResponseBody? {
        return try {
            // peekBody buffers up to the whole body without consuming the response's own stream,
            // so the caller can still read it. The copy is held in memory.
            response.peekBody(Long.MAX_VALUE)
        } catch (e: IOException) {
            HamsterLog.error(TAG, "[copyResponseBody] error: " + e.message)
            null
        }
    }

    /**
     * Returns null when there is no response, no body, or the copy or read fails. Non-JSON content
     * yields a marker string, so if the adapter reports type text and subtype html the result is
     * "[cancel parse by type:text subType:html]".
     */
    private fun readResponseBody(response: Response?): String? {
        if (response == null) {
            return null
        }

        // from okhttp
        val body = adapter.responseBody(response) ?: return null
        val type = adapter.contentType(body.contentType())
        val subType = adapter.contentSubtype(body.contentType())
        // only JSON bodies are read as text
        if ("application".equals(type, ignoreCase = true)
            && "json".equals(subType, ignoreCase = true)
        ) {
            val copy = copyResponseBody(response)
            try {
                if (copy != null) {
                    return copy.source().readUtf8()
                }
            } catch (ignored: Exception) {
            }
        } else {
            return "[cancel parse by type:$type subType:$subType]"
        }
        return null
    }

    /**
     * Records in both outcomes before returning or rethrowing. Because record runs on this thread,
     * copying the body adds to the call's time.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val call = chain.call()
        try {
            val response: Response = chain.proceed(chain.request())
            record(call, response, null)
            return response
        } catch (e: Exception) {
            record(call, null, e)
            throw e
        }
    }

    /**
     * From intercept, exactly one of response and failed is non-null.
     */
    private fun record(call: Call, response: Response?, failed: Exception?) {
        val request = call.request()
        // If no record exists for this call, nothing is updated, tracked or reported.
        processManager.findProcess(call)?.apply {
            updateRequestHeaders(adapter.requestHeaders(request).toMultimap())
            var requestBody: String? = null
            try {
                // A missing request body leaves the buffer empty and gives an empty string, while
                // a write failure leaves requestBody null.
                val buffer = Buffer()
                // from okhttp in case null
                adapter.requestBody(request)?.writeTo(buffer)
                requestBody = buffer.readUtf8()
            } catch (ignored: Exception) {
            }
            updateRequestBody(requestBody)
            // from okhttp in case null
            val headers = if (response != null) adapter.responseHeaders(response) else null
            updateResponseHeaders(headers?.toMultimap())
            updateResponseBody(readResponseBody(response))
            failed?.let {
                val sw = StringWriter()
                it.printStackTrace(PrintWriter(sw))
                updateStackTrace(sw.toString())
            }

            // Success means either no failure or a failure ErrorCodeMapper does not class as a
            // network error. An HTTP error response has no exception, so it counts as success.
            if (NetQualityManager.isInitialized()) {
                NetQualityManager.tracker().record(
                    info().url(),
                    info().host(),
                    !(failed != null && ErrorCodeMapper.isNetworkError(failed)),
                )
            } else {
                HamsterLog.warn("NetQualityManager", "call before init")
            }
            // complete runs before the async block, so the return code is set and report happens
            // after the record is already complete.
            complete()
            // Launched in GlobalScope on the IO dispatcher, so it is tied to no lifecycle and
            // finishes after intercept has returned.
            GlobalScope.launch(ThreadDispatchers.io) {
                // With no stored response body, parsing is skipped but report still runs.
                responseBody()?.let {
                    info().updateReturnCode(returnCodeParser.parse(it))
                }
                report()
            }
        }
    }

    companion object {
        private const val TAG = "NetProcessInterceptor"
    }
}
