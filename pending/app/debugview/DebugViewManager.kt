/*
 * Sends debug-view traffic over Retrofit: login registers this device with a token, sendEvent
 * forwards tracked events as JSON, and logout ends the server session. Requests go to a host
 * chosen from env, and the service is rebuilt whenever env or the shared HTTP client changes.
 * Every call is asynchronous. Non-2xx responses go to handleErrorBody and transport errors go to
 * handleFailure; both log, toast and pass text to the optional error hook. Some error statuses
 * also end the debug-view session.
 */
package app.debugview

import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import app.hooks.DebugViewHooks
import app.tracking2.TrackEvent
import com.google.gson.JsonObject
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.validator.TrackingValidateKit
import com.dalveren.validator.network.DebugViewService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

object DebugViewManager {

    /**
     * Setting a different value first ends the current debug-view session and then points the
     * service at the new host. Assigning the same value does nothing.
     */
    var env: String = "live"
        set(value) {
            if (value == field) return
            field = value
            TrackingValidateKit.endDebugView()
            rebuildService()
        }

    /**
     * Built when the object initializes, so it reads env's starting value "live". It relies on env
     * being declared above it, and rebuildService replaces it.
     */
    private var appService: DebugViewService = Retrofit.Builder()
            .client(HttpClientHolder.client)
            .baseUrl(buildBaseUrl(DebugViewManager.env))
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(DebugViewService::class.java)

    // 接口的环境当前与 tracking 是不一样的，需要转化
    private fun buildBaseUrl(s: String): String {
        // staging uat test livetest
        var postfix: String
        // Matched case-insensitively: "UAT" gives ".uat" and "livetest" gives ".live-test". Any
        // other value, "live" included, leaves the host without a postfix.
        postfix = when(s.lowercase(Locale.ROOT)) {
            "staging" -> ".staging"
            "uat" -> ".uat"
            "test" -> ".test"
            "livetest" -> ".live-test"
            else -> ""
        }

        return "https://debug-view.traffic$postfix.example/"
    }

    /**
     * Called by the env setter and by HttpClientHolder. Calls enqueued earlier keep the service
     * they were created on.
     */
    fun rebuildService() {
        appService = Retrofit.Builder()
                .client(HttpClientHolder.client)
                .baseUrl(buildBaseUrl(env))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(DebugViewService::class.java)

    }

    /**
     * The event is turned into a tree by the shared Gson and must serialize to a JSON object, or
     * asJsonObject throws. A successful send is silent.
     */
    fun sendEvent(model: TrackEvent) {
        val body = GsonUtils.gson.toJsonTree(model).asJsonObject
        appService.sendEvent(body = body).enqueue(SendEventCallback())
    }

    fun login(token: String, callBack: () -> Unit) {
        val json = JsonObject()
        // Without tracking metadata, only a log line is written; no request is sent and callBack
        // never runs.
        val trackingInfo = ShopeeTracker.getInstance().trackingMeta ?: run {
            Log.e("debugView", "no meta info")
            return
        }
        json.addProperty("token", token)
        json.addProperty("appId", trackingInfo.appId)
        // The reported environment is derived from the tracker's URL, not from env.
        json.addProperty("appEnv", getEnvName())
        json.addProperty("deviceId", trackingInfo.finger_print)
        json.addProperty("deviceModel", Build.MODEL)
        json.addProperty("deviceRegion", trackingInfo.locale)
        json.addProperty("devicePlatform", trackingInfo.platform.value)
        json.addProperty("deviceAppVersion", trackingInfo.app_version)
        appService.login(json).enqueue(LoginCallback(callBack))
    }

    fun logout() {
        // Sends the token held by TrackingValidateKit. A successful logout here only shows a toast
        // and clears no local state.
        appService.logout(TrackingValidateKit.debugToken).enqueue(LogoutCallback())
    }

    /**
     * callBack runs only after a 2xx response, right after the success toast.
     */
    class LoginCallback(val callBack: () -> Unit) : Callback<Unit> {
        override fun onFailure(call: Call<Unit>, t: Throwable) {
            handleFailure(t)
        }

        override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
            if (!response.isSuccessful) {
                val errBody = response.errorBody()
                handleErrorBody(errBody?.string())
            } else {
                Toast.makeText(appContext, "Login Success", Toast.LENGTH_SHORT).show()
                callBack()
            }
        }
    }

    class LogoutCallback : Callback<Unit> {
        override fun onFailure(call: Call<Unit>, t: Throwable) {
            handleFailure(t)
        }

        override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
            if (!response.isSuccessful) {
                val errBody = response.errorBody()
                handleErrorBody(errBody?.string())
            } else {
                Toast.makeText(appContext, "Logout Success", Toast.LENGTH_SHORT).show()
            }
        }
    }

    class SendEventCallback() : Callback<Unit> {
        override fun onFailure(call: Call<Unit>, t: Throwable) {
            handleFailure(t)
        }

        override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
            if (!response.isSuccessful) {
                val errBody = response.errorBody()
                handleErrorBody(errBody?.string())
            }
        }
    }

    private val appContext: Context
        get() {
            return ShopeeTracker.getInstance().context
        }

    // Derives the environment name from the tracker's URL
    fun getEnvName(): String {
        val url = ShopeeTracker.getInstance().trackingUrl
        // Order matters: a URL containing "live-test" also contains "test", so testing "test"
        // first would report "test". A URL matching none of these is "live".
        return when {
            url.contains("live-test") -> "live-test"
            url.contains("test") -> "test"
            url.contains("staging") -> "staging"
            url.contains("uat") -> "uat"
            else -> "live"
        }
    }

    /**
     * Used by all three callbacks when no HTTP response arrived, for example on a network error.
     */
    private fun handleFailure(t: Throwable) {
        Toast.makeText(appContext, "sendEvent failed ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
        Log.e("DebugViewRequest", "error http :$t" + ".localizedMessage")
        DebugViewHooks.errorHook?.invoke(t.toString() + ".localizedMessage")
    }

    /**
     * The raw body is always logged. A null body stops here, with no toast and no hook call.
     */
    private fun handleErrorBody(s: String?) {
        Log.e("DebugViewRequest", "error origin response:$s")
        if (s == null) {
            return
        }
        val json = GsonUtils.fromString(s)
        // A missing or JSON-null message becomes "", so the toast reads "Failed: ". The same
        // fallback applies to status.
        val message: String = json.get("message")?.takeUnless { it.isJsonNull }?.asString ?: ""
        Log.e("DebugViewRequest", "error response:$message")
        DebugViewHooks.errorHook?.invoke(s)
        Toast.makeText(appContext, "Failed: $message", Toast.LENGTH_SHORT).show()
        val status: String = json.get("status")?.takeUnless { it.isJsonNull }?.asString ?: ""
        // Either of these status codes ends the debug-view session, as a change of env does.
        if (status == "U0005" || status == "U0006") {
            TrackingValidateKit.endDebugView()
        }
    }

}
