/*
 * Builds one Retrofit-backed SendEventAPI and caches it, using an OkHttpClient that is either set
 * directly or produced later by a factory. The first getApi call runs the factory if one is set,
 * installs its client, and then builds the API. After the API exists, setClient with a different
 * client rebuilds it at once. Without a built API, setClient only stores the client.
 */
package com.dalveren.shopeetracker.utils

import com.dalveren.shopeetracker.eventhandler.sender.SendEventAPI
import com.dalveren.shopeetracker.manager.ExecutorsManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object HttpClientHelper {

    private const val baseUrl = "https://ubt.tracking.example/"

    private var customClient: OkHttpClient? = null
    private var api: SendEventAPI? = null
    private var delayClient: (() -> OkHttpClient)? = null

    /**
     * Retrofit callbacks are delivered on the ExecutorsManager network executor, not on the
     * caller's thread.
     */
    private fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .callbackExecutor(ExecutorsManager.getNetworkService())
            .baseUrl(baseUrl)
            .build()
    }
    private fun setCustomClient(client: OkHttpClient?) {
        // Passing the client that is already set does nothing, so the API is not rebuilt
        // needlessly.
        if (customClient == client) return
        customClient = client
        // With no API built yet, the client is only stored, and the next getApi call picks it up.
        api ?: return
        api = provideSendEventAPI()
    }

    fun getApi(): SendEventAPI {
        return api ?: run {
            // An exception from the factory is swallowed, and the API is then built with whatever
            // client is already set, or a default one.
            val http = try {
                delayClient?.invoke()
            } catch (e: Exception) {
                null
            }
            if (http != null) {
                setClient(http)
            }
            provideSendEventAPI().also { api = it }
        }
    }

    private fun provideSendEventAPI(): SendEventAPI {
        // With no custom client, a new default OkHttpClient is used.
        return provideRetrofit(customClient ?: OkHttpClient()).create(SendEventAPI::class.java)
    }

    fun setClient(client: OkHttpClient) {
        return setCustomClient(client)
    }

    fun setDelayClient(func: (() -> OkHttpClient)?) {
        delayClient = func
    }
}
