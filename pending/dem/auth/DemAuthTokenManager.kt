/*
 * Obtains an access token for report uploads and keeps it in a process-wide cache. fetchToken
 * either returns the cached token or, when allowed, signs the app name, app key and current time
 * with SHA-256, then posts them as ReportHeader JSON to the login URL through DemReporter and
 * returns the cache. TokenResponseCallback is the only writer of the cache: its success path
 * parses an AccessTokenResponse and stores its token, and its error path only logs the parsed
 * ErrorResponse. A counter that resets every ten minutes limits how many requests go out.
 */
package dem.auth

import app.api.model.AccessTokenResponse
import app.api.model.ErrorResponse
import app.core.AppGlobals
import app.dem.DemConfig
import app.json.GsonProvider
import app.json.toJson2
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.utils.StreamReader
import com.dalveren.hamster.dem.reporter.uploader.DemReporter
import com.dalveren.hamster.dem.reporter.uploader.UploadResult
import com.dalveren.hamster.dem.reporter.uploader.callback.HttpConnectionCallback
import report2.ReportHeader
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

object DemAuthTokenManager {

    /**
     * Returned by every path of fetchToken; replaced only in onConnected after a successful parse.
     */
    var cachedToken: String = ""
    /**
     * Counts requests in the current window; with lastFetchTime it allows at most four logins per
     * ten minutes.
     */
    private var retryCount = 0
    private var lastFetchTime: Long = 0

    /**
     * Without canFallback no request is made. Example: in a fresh window, calls pass the check
     * with retryCount 0, 1, 2 and 3, so four requests go out. The fifth call returns the cache
     * until ten minutes after the window began.
     */
    fun fetchToken(canFallback: Boolean = false): String {
        if (!canFallback) {
            return cachedToken
        }

        // lastFetchTime starts at 0, so the first call always opens a new window.
        if (System.currentTimeMillis() - lastFetchTime > 10 * 60 * 1000) {
            retryCount = 0
            lastFetchTime = System.currentTimeMillis()
        }

        if (retryCount > 3) {
            return cachedToken
        }
        retryCount++

        // send request
        val timestamp = System.currentTimeMillis()
        val baseStr = "${AppGlobals.getTracker().appName ?: ""}${DemConfig.getAppKey()}$timestamp"
        // Each digest byte becomes two lowercase hex digits, which gives a 64-character signature.
        val sign = MessageDigest
            .getInstance("SHA-256")
            .digest(baseStr.toByteArray())
            .fold("") { str, byte -> str + "%02x".format(byte) }
        val header = ReportHeader()
        header.appName = AppGlobals.getTracker().appName ?: ""
        header.sign = sign
        header.timestamp = timestamp
        val tokenData: String = header.toJson2()

        DemReporter(tokenData, URL(DemConfig.getLoginUrl()), TokenResponseCallback()).send()

        // Returns whatever onConnected has stored by this point.
        return cachedToken
    }

    class TokenResponseCallback : HttpConnectionCallback {
        override fun onConnected(connection: HttpURLConnection) {
            processResponse(connection, "onConnected") { authResult ->
                val authResp = GsonProvider.getGson().fromJson(authResult, AccessTokenResponse::class.java)

                cachedToken = authResp.accessToken

                HamsterLog.info("Auth", "[dem_report] The token is updated")
            }
        }

        override fun onUploadConfigured(connection: HttpURLConnection, uploadResult: UploadResult) {
            processResponse(connection, "onUploadConfigured") { errorResult ->
                val errorResp = GsonProvider.getGson().fromJson(errorResult, ErrorResponse::class.java)

                HamsterLog.error("Auth", "[dem_report] Get Token error, code: ${errorResp.code}, message: ${errorResp.message}")
            }
        }

        // Reads the whole success or error body, closes the stream, then hands the text on.
        private inline fun processResponse(connection: HttpURLConnection, responseStatus: String, block: (result: String) -> Unit) {
            // If opening the stream throws, the error is logged and block is not run.
            val buffedStream = try {
                BufferedInputStream(
                        if (responseStatus == "onConnected") {
                            connection.inputStream
                        } else {
                            connection.errorStream
                        }
                )
            } catch (e: Exception) {
                HamsterLog.exception("Auth", e)
                return
            }

            try {
                val result = buffedStream.use { stream ->
                    StreamReader.readString(stream)
                }
                block.invoke(result)
            } catch (e: Exception) {
                HamsterLog.exception("Auth", e)
            }
        }
    }
}
