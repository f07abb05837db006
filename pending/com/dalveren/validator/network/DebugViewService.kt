/*
 * Declares the Retrofit endpoints for a debug-view backend: a login, an event upload and a logout
 * keyed by token, each returning a Call<ApiResponse> that the caller must execute or enqueue.
 * Event uploads carry two headers whose defaults are computed each time the method is called. If
 * the caller omits them, they hold the current debug token and a freshly built metadata string.
 */
package com.dalveren.validator.network

import android.util.Base64
import com.google.gson.JsonObject
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.validator.TrackingValidateKit
import response.ApiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import app.debugview.DebugViewManager

interface DebugViewService {
    @POST("api/device/no-auth/login")
    fun login(@Body body: JsonObject): Call<ApiResponse>

    @POST("api/device/no-auth/events")
    fun sendEvent(
        @Header("tmsdebugview-token") token: String = TrackingValidateKit.getDebugToken(),
        @Header("tmsdebugview-meta") meta: String = buildDebugMeta(),
        @Body body: JsonObject
    ): Call<ApiResponse>

    @DELETE("api/device/no-auth/logout/{token}")
    fun logout(@Path("token") token: String): Call<ApiResponse>

    // Base64-encoded JSON with the env, region, app id and device id of this device
    private fun buildDebugMeta(): String {
        val jsonObject = JsonObject()
        val trackingMeta = ShopeeTracker.getInstance().trackingMeta
        jsonObject.addProperty("env", DebugViewManager.instance.envName)
        jsonObject.addProperty("region", trackingMeta.locale)
        jsonObject.addProperty("app_id", trackingMeta.appId)
        jsonObject.addProperty("device_id", trackingMeta.finger_print)
        val jsonString = jsonObject.toString()
        val jsonBytes = jsonString.toByteArray()
        // NO_WRAP keeps the encoded text on one line, as an HTTP header value requires. The bytes
        // come from toByteArray, which uses UTF-8 in Kotlin.
        return Base64.encodeToString(jsonBytes, Base64.NO_WRAP)
    }
}
