/*
 * Holds the endpoints of a telemetry service. configure must run first, setting the host, the key,
 * the login URL and two event URL templates. Before that, the getters return empty strings, and
 * the event URL methods format an empty template, giving empty text.
 */
package app.dem

import app.core.AppGlobals

object DemConfig {

    private var host: String? = null

    private var appKey: String? = null

    private var loginUrl: String? = null
    private var jsonEventUrlFormat: String? = null
    private var fileEventUrlFormat: String? = null

    val demHost: String
        get() = host.orEmpty()
    val demAppKey: String
        get() = appKey.orEmpty()
    val demLoginUrl: String
        get() = loginUrl.orEmpty()

    fun configure(key: String, demHost: String?) {
        this.host = if (demHost.isNullOrEmpty()) "https://telemetry.example" else demHost
        this.appKey = key
        this.loginUrl = "${this.host}/dem/janus/v1/app-auth/login"
        // %1$s takes the tracker's app name, or "unknown" when it has none, and %2$s takes the
        // tag; for tag "t1" the path ends in /tags/t1/event/json.
        this.jsonEventUrlFormat = "${this.host}/dem/entrance/v1/apps/%1\$s/tags/%2\$s/event/json"
        this.fileEventUrlFormat = "${this.host}/dem/entrance/v1/apps/%1\$s/tags/%2\$s/event/file"
    }

    fun getJsonEventUrl(tag: String): String {
        return String.format(
                jsonEventUrlFormat ?: "",
                AppGlobals.tracker.getAppName() ?: "unknown",
                tag
        )
    }

    fun getFileEventUrl(tag: String): String {
        return String.format(
                fileEventUrlFormat ?: "",
                AppGlobals.tracker.getAppName() ?: "unknown",
                tag
        )
    }
}
