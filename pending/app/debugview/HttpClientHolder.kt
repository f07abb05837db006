/*
 * Shares one OkHttp client; assigning a different one rebuilds both managers' Retrofit services
 * for later requests.
 */
package app.debugview

import okhttp3.OkHttpClient

object HttpClientHolder {
    var client: OkHttpClient = OkHttpClient()
        set(value) {
            if (value == field) return
            field = value
            DebugViewManager.rebuildService()
            ValidatorManager.rebuildService()
        }
}
