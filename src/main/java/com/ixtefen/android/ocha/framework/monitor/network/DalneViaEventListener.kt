/*
 * Records timing, byte counts and outcome for one OkHttp call by overriding EventListener
 * callbacks, each of which stamps SystemClock.uptimeMillis or adds counts into a single
 * NetworkMetricsData. callStart sets the URL, queue start and redirect counter. The DNS, connect,
 * TLS, request and response callbacks then fill their phase fields in the order OkHttp fires them,
 * while flags note whether DNS, connect or header writing happened. callEnd or callFailed finish
 * through reportMetrics, which turns those flags into the cache and reuse fields and sends the
 * record to every registered reporter. Because nothing is reset, one instance serves one call.
 */
package com.ixtefen.android.ocha.framework.monitor.network

import android.os.SystemClock
import com.ixtefen.android.ocha.framework.monitor.network.data.NetworkMetricsData
import com.ixtefen.android.ocha.framework.monitor.network.urlsplitter.UrlSplitter
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import app.network.AppLogger
import app.network.NetworkErrorMapper
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class DalneViaEventListener : EventListener() {

    /**
     * Set by dnsStart, connectStart or requestHeadersStart; if still false at report time, the
     * call is recorded with localCache = 1.
     */
    private var reachedNetwork: Boolean = false
    /**
     * Set only by connectStart, so it stays false when a pooled connection is handed out; it
     * drives reusedConnection and the queueEnd fallback in connectionAcquired.
     */
    private var openedConnection: Boolean = false
    private var tlsStarted: Boolean = false

    private var currentUrl: String = ""
    private val metrics: NetworkMetricsData = NetworkMetricsData(
        protocolName = Protocol.HTTP_2.toString(),
        framework = 4,
        networkStatus = 0
    )

    private val urlSplitter by lazy {
        UrlSplitter()
    }

    /**
     * Can be reached from both callEnd and callFailed, so the hasReported check keeps reporters
     * from receiving a call twice, while the log line before it still prints on every call.
     */
    private fun reportMetrics() {
        // A call that ends before responseBodyEnd, such as a failure, gets its end time here so
        // the end is never left at zero.
        if (metrics.responseEnd == 0L) {
            metrics.responseEnd = SystemClock.uptimeMillis()
        }
        metrics.localCache = if (reachedNetwork) 0 else 1
        metrics.reusedConnection = if (openedConnection) 0 else 1

        AppLogger.debug(TAG) { "record: $metrics" }

        if (metrics.hasReported) return
        metrics.hasReported = true

        // Each reporter runs in its own try/catch, so one that throws does not stop the ones after
        // it.
        ReporterRegistry.reporters.forEach { reporter ->
            try {
                reporter.report(metrics)
            } catch (t: Throwable) {
                AppLogger.error(TAG) { "${reporter.name} error: $t" }
            }
        }
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        metrics.errorCode = 0
        // Canceled calls return before reportMetrics, so nothing is sent for them.
        if (call.isCanceled()) {
            AppLogger.debug(TAG) { "callEnd called, CALL CANCELED. $currentUrl" }
            return
        }
        AppLogger.debug(TAG) { "callEnd: $currentUrl" }
        reportMetrics()
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        // The same header check runs in requestHeadersEnd; doing it here also flags DNS mode for
        // calls that fail before their headers are written.
        if (call.request().header("SHOPEE_HTTP_DNS_MODE") != null) {
            metrics.dnsMode = 1
        }

        val errorCode = with(NetworkErrorMapper) { ioe.toErrorCode() }
        metrics.errorCode = errorCode
        AppLogger.debug(TAG) { "callFailed: $currentUrl" }
        reportMetrics()
    }

    override fun callStart(call: Call) {
        super.callStart(call)

        val url = call.request().url().toString()
        metrics.requestUrl = urlSplitter.safelySplitUrl(url)
        // Starts at -1 because connectionAcquired adds one per acquisition: the first connection
        // gives 0, and a follow-up after one redirect gives 1.
        metrics.redirectCount = -1
        metrics.queueStart = SystemClock.uptimeMillis()

        AppLogger.debug(TAG) {
            currentUrl = "url: $url"
            "callStart: $currentUrl"
        }
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        metrics.connectEnd = SystemClock.uptimeMillis()
        AppLogger.debug(TAG) { "connectEnd: $currentUrl" }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException,
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed attempt still stamps connectEnd so it has a duration; a retry on another route
        // overwrites both connectStart and connectEnd.
        metrics.connectEnd = SystemClock.uptimeMillis()
        AppLogger.debug(TAG) { "connectFailed: $currentUrl" }
    }

    override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
    ) {
        super.connectStart(call, inetSocketAddress, proxy)
        reachedNetwork = true
        openedConnection = true
        AppLogger.debug(TAG) { "connectStart: $currentUrl, addr=${inetSocketAddress.address.hostAddress}" }
        metrics.connectStart = SystemClock.uptimeMillis()
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        try {
            // Errors while reading the socket address are swallowed, leaving remoteIp at its
            // previous value.
            connection.socket().inetAddress?.hostAddress?.let { metrics.remoteIp = it }
        } catch (_: Exception) { }
        metrics.redirectCount = metrics.redirectCount.plus(1)

        AppLogger.debug(TAG) { "connectionAcquired: $currentUrl, connection=${connection.hashCode()}" }
        // queueEnd normally comes from dnsStart; for a pooled connection with no connect, queueing
        // ends here instead, and only the first acquisition sets it.
        if (openedConnection != true && metrics.queueEnd == 0L) {
            metrics.queueEnd = SystemClock.uptimeMillis()
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        AppLogger.debug(TAG) { "connectionReleased: $currentUrl" }
    }

    override fun dnsEnd(
        call: Call,
        domainName: String,
        inetAddressList: List<InetAddress>,
    ) {
        super.dnsEnd(call, domainName, inetAddressList)
        metrics.dnsEnd = SystemClock.uptimeMillis()
        AppLogger.debug(TAG) {
            "dnsEnd: $currentUrl, ip: [${inetAddressList.fold("") { s, a -> s + a.hostAddress + "," }}]"
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        reachedNetwork = true
        val time = SystemClock.uptimeMillis()
        // Queueing is treated as ending when DNS begins, so both fields share one timestamp.
        metrics.queueEnd = time
        metrics.dnsStart = time
        AppLogger.debug(TAG) {
            "dnsStart: $currentUrl"
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        // Both headers end and body end stamp requestEnd, so for a call with a body the later body
        // stamp wins; bytesSent sums header bytes and body bytes.
        metrics.requestEnd = SystemClock.uptimeMillis()
        metrics.bytesSent += byteCount
        AppLogger.debug(TAG) { "requestBodyEnd: $currentUrl" }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        if (request.header("SHOPEE_HTTP_DNS_MODE") != null) {
            metrics.dnsMode = 1
        }
        metrics.requestEnd = SystemClock.uptimeMillis()
        metrics.bytesSent += request.headers().byteCount()
        AppLogger.debug(TAG) { "requestHeadersEnd: $currentUrl" }
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        reachedNetwork = true
        AppLogger.debug(TAG) { "requestHeadersStart: $currentUrl" }
        metrics.requestStart = SystemClock.uptimeMillis()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        metrics.responseEnd = SystemClock.uptimeMillis()
        metrics.bytesReceived += byteCount

        AppLogger.debug(TAG) { "responseBodyEnd: $currentUrl, byteCount=$byteCount" }
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        metrics.responseStart = SystemClock.uptimeMillis()
        AppLogger.debug(TAG) { "responseBodyStart: $currentUrl" }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        response.header("Content-Type")?.let {
            // Keeps only the media type: "application/json; charset=utf-8" becomes
            // "application/json".
            metrics.responseContentType = it.substringBefore(";")
        }
        // bytesReceived adds header bytes here and body bytes in responseBodyEnd.
        metrics.bytesReceived += response.headers().byteCount()
        metrics.statusCode = response.code()

        AppLogger.debug(TAG) { "responseHeadersEnd: $currentUrl" }
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        AppLogger.debug(TAG) { "responseHeadersStart: $currentUrl" }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        metrics.sslEnd = SystemClock.uptimeMillis()
        val builder = StringBuilder()
        // Handshake text is added only when a handshake was given; otherwise the log line shows
        // just the URL.
        if (handshake != null) {
            builder.append(": ")
            builder.append(handshake)
        }
        AppLogger.debug(TAG) { "secureConnectEnd, $currentUrl, $builder," }
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        tlsStarted = true
        metrics.sslStart = SystemClock.uptimeMillis()
        AppLogger.debug(TAG) { "secureConnectStart: $currentUrl" }
    }

    companion object {
        private const val TAG = "DalneViaEventListener"
    }
}
