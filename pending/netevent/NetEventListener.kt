/*
 * Measures one OkHttp call phase by phase, filling a NetworkRequestMetrics record with timings,
 * byte counts, URL parts, status code and destination IP. OkHttp drives the overrides in order.
 * callStart stamps the start and registers the call with netProcessManager. Each phase callback
 * stamps a start time and adds the elapsed span to a cost field when the phase ends, and callEnd
 * or callFailed closes out through recordCallState. Costs are added rather than assigned because
 * phases can repeat across retries and redirects. Flags for DNS, TLS and network activity decide
 * how queueing, TCP and total costs are settled.
 */
package netevent

import android.os.SystemClock
import com.renbelia.android.okhttp3.process.b_2
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.net.process.NetProcessRecord
import app.core.AppGlobals
import spear.service.ServiceLocator
import netadapter.OkHttpAdapter
import neterror.fillNetInfo
import app.dalnevia.NetworkRequestMetrics
import app.dalnevia.PairSplitter
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import quality.NetQualityManager
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class NetEventListener : EventListener {
    companion object {
        private const val TARGET = "NetEventListener"
    }

    //各阶段计算用的时间戳
    private var callStartMillis = 0L
    private var dnsStartMillis = 0L
    private var connectStartMillis = 0L
    private var secureConnectStartMillis = 0L
    private var requestHeadersStartMillis = 0L
    private var requestBodyStartMillis = 0L
    /**
     * Set both when headers end and when the body ends, so it holds the end of the last send step;
     * ttfbCost is measured from it.
     */
    private var requestEndMillis = 0L
    private var responseHeadersStartMillis = 0L
    private var responseBodyStartMillis = 0L

    //是否产生网络活动
    private var networkActivity = false

    //是否执行了DNS解析
    private var dnsStarted = false

    //是否触发了TLS握手过程
    private var secureStarted = false

    //本次事务的测量数据
    private val metrics = NetworkRequestMetrics("okhttp", 3001L)

    /**
     * Receives the call at callStart and again, with the network-activity flag, in
     * recordCallState.
     */
    private val netProcessManager: b_2
    /**
     * Tried first in applyUrlParts; when it is null or returns null, defaultSplitter is used
     * instead.
     */
    private val urlParamSplitter: PairSplitter?
    private val defaultSplitter: PairSplitter = QueryStringSplitter()

    /**
     * Resolved from ServiceLocator on first use, which is in callStart; if no OkHttpAdapter is
     * registered, the RuntimeException propagates out of that callback.
     */
    private val adapter: OkHttpAdapter by lazy {
        val service = ServiceLocator.getService(OkHttpAdapter::class.java)
            ?: throw RuntimeException("get " + OkHttpAdapter::class.java.name
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
        service as OkHttpAdapter
    }

    constructor(processManager: b_2, urlParamSplitter: PairSplitter?) {
        this.netProcessManager = processManager
        this.urlParamSplitter = urlParamSplitter
    }

    /**
     * Skips building the message unless the log level reaches DEBUG, and tags every line with the
     * request id so that lines from concurrent calls can be told apart.
     */
    private fun log(msg: String) {
        if (HamsterLog.logLevel >= HamsterLogState.DEBUG.value) {
            HamsterLog.logger.d(TARGET, "[rid=" + metrics.requestId + "]" + msg)
        }
    }

    override fun callStart(call: Call) {
        super.callStart(call)

        val request = call.request()
        val url = adapter.url(request).toString()

        //记录时间
        callStartMillis = SystemClock.uptimeMillis()
        // uptimeMillis feeds the duration arithmetic because it is monotonic, while wall-clock
        // time is kept only as the timestamp. URL parts are filled next, so they are already in
        // metrics when NetProcessRecord.fromMetrics builds the record.
        metrics.timestamp = System.currentTimeMillis()

        //提取url与请求参数
        applyUrlParts(url)

        // 记录进程信息
        netProcessManager.c(call, NetProcessRecord.fromMetrics(metrics))

        log("callStart: $url")
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)

        //本次事务标记为已产生网络请求
        networkActivity = true

        //标记dns部分开始执行（阶段串联相关）
        dnsStarted = true

        // Queueing ends at the first DNS lookup: callStart at 1000 and dnsStart at 1015 give
        // queueingCost 15. A later lookup in the same call overwrites this with a longer span.
        dnsStartMillis = SystemClock.uptimeMillis()

        //排队耗时结束
        metrics.queueingCost = dnsStartMillis - callStartMillis

        log("dnsStart: $domainName")
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)

        //dns解析耗时累加
        metrics.dnsCost = NetworkRequestMetrics.normalizeCost(metrics.dnsCost)
        // Adds this lookup's span to the normalized running total, so two lookups of 20 and 30 ms
        // add 50.
        metrics.dnsCost += SystemClock.uptimeMillis() - dnsStartMillis

        logDnsEnd(inetAddressList)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)

        //本次事务标记为已产生网络请求
        networkActivity = true

        // Start of the TCP phase. It is settled at secureConnectStart for TLS connections, or at
        // connectEnd or connectFailed when no handshake has started.
        connectStartMillis = SystemClock.uptimeMillis()

        val ip = inetSocketAddress.address.hostAddress

        log("connectStart: addr=$ip")
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)

        //串联标记
        secureStarted = true

        // For TLS connections the TCP phase ends where the handshake begins: connectStart at 100
        // and secureConnectStart at 140 add 40 to tcpCost.
        secureConnectStartMillis = SystemClock.uptimeMillis()

        //标记建连【TCP握手】耗时结束
        metrics.tcpCost = NetworkRequestMetrics.normalizeCost(metrics.tcpCost)
        metrics.tcpCost += secureConnectStartMillis - connectStartMillis

        log("secureConnectStart")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)

        //记录TLS握手耗时
        metrics.sslCost = NetworkRequestMetrics.normalizeCost(metrics.sslCost)
        // With TLS, connect time is split into tcpCost plus this sslCost span.
        metrics.sslCost += SystemClock.uptimeMillis() - secureConnectStartMillis

        logSecureConnectEnd(handshake)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)

        //记录ip
        try {
            // Any exception while reading the socket address is swallowed, leaving dstIp as it
            // was; a later acquisition overwrites it.
            val socket = connection.socket()
            metrics.dstIp = socket.inetAddress.hostAddress
        } catch (ignored: Exception) {
        }

        // Counts every connection acquisition, so a call whose follow-up request acquires again
        // ends at 2.
        metrics.redirectCount++

        if (!dnsStarted) {
            //DNS未进行，则：排队耗时计至获取连接时
            metrics.queueingCost = SystemClock.uptimeMillis() - callStartMillis
        }

        log("connectionAcquired")
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)

        //本次事务标记为已产生网络请求（对于需要复用连接的请求来说，仅认为是在header发送前才产生网络请求）
        networkActivity = true

        requestHeadersStartMillis = SystemClock.uptimeMillis()

        log("requestHeadersStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)

        // Marks the end of sending in case the request has no body; requestBodyEnd moves it later
        // when a body is sent.
        requestEndMillis = SystemClock.uptimeMillis()

        //累计发送字节数（含Header部分）
        metrics.sendBytes += adapter.requestHead(request).byteCount()

        // 记录发送耗时
        metrics.sendCost = NetworkRequestMetrics.normalizeCost(metrics.sendCost)
        // Headers and body are timed separately, so the gap between header end and body start is
        // not counted.
        metrics.sendCost += requestEndMillis - requestHeadersStartMillis

        log("requestHeadersEnd")
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)

        requestBodyStartMillis = SystemClock.uptimeMillis()

        log("requestBodyStart")
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)

        // After this, sendBytes holds the adapter's header byte count plus the body bytes, for
        // example 300 + 1200 = 1500.
        requestEndMillis = SystemClock.uptimeMillis()

        //累计发送字节数（至此发送完毕）
        metrics.sendBytes += byteCount

        // 记录发送耗时
        metrics.sendCost = NetworkRequestMetrics.normalizeCost(metrics.sendCost)
        metrics.sendCost += requestEndMillis - requestBodyStartMillis

        log("requestBodyEnd")
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)

        // 标记ttfb开始
        if (NetQualityManager.isReady()) {
            // The tracker is notified only when NetQualityManager is ready; otherwise a warning is
            // logged and the callback carries on.
            NetQualityManager.tracker().onResponseHeadersStart()
        } else {
            HamsterLog.w("NetQualityManager", "call before init")
        }

        responseHeadersStartMillis = SystemClock.uptimeMillis()

        // Measured from the end of the last send step: a body sent by 2000 and headers starting at
        // 2120 give 120. The value is assigned, so the last response attempt wins.
        metrics.ttfbCost = responseHeadersStartMillis - requestEndMillis

        log("responseHeadersStart")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)

        //累加接收字节数（含Header部分）
        metrics.receiveBytes += adapter.responseHead(response).byteCount()

        //响应状态码
        metrics.returnCode = adapter.responseCode(response)

        // 记录接收耗时
        metrics.downloadCost = NetworkRequestMetrics.normalizeCost(metrics.downloadCost)
        // downloadCost sums the header read and the body read, not the wall time between them.
        metrics.downloadCost += SystemClock.uptimeMillis() - responseHeadersStartMillis

        log("responseHeadersEnd")
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)

        responseBodyStartMillis = SystemClock.uptimeMillis()

        log("responseBodyStart")
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)

        //累计接收字节数
        metrics.receiveBytes += byteCount

        // 记录响应耗时
        metrics.downloadCost = NetworkRequestMetrics.normalizeCost(metrics.downloadCost)
        metrics.downloadCost += SystemClock.uptimeMillis() - responseBodyStartMillis

        log("responseBodyEnd")
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)

        log("connectionReleased")
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)

        recordCallState(call)

        log("callEnd")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)

        // Hands the exception and metrics to fillNetInfo before recordCallState settles the
        // totals.
        fillNetInfo(ioe, metrics)
        recordCallState(call)

        log("callFailed")
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)

        //异常情况下的连接耗时结算
        if (!secureStarted) {
            //TLS握手未触发，则：直接结束连接阶段耗时统计
            metrics.tcpCost = NetworkRequestMetrics.normalizeCost(metrics.tcpCost)
            // Without a handshake, the TCP phase ends at the failure. Once secureStarted is set,
            // the span was already counted at secureConnectStart, so nothing is added.
            metrics.tcpCost += SystemClock.uptimeMillis() - connectStartMillis
        }

        log("connectFailed")
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)

        //正常情况下的连接耗时结算
        if (!secureStarted) {
            //TLS握手未触发，则：结算连接阶段耗时
            metrics.tcpCost = NetworkRequestMetrics.normalizeCost(metrics.tcpCost)
            // Plain connections settle TCP cost here: connectStart at 100 and connectEnd at 130
            // add 30.
            metrics.tcpCost += SystemClock.uptimeMillis() - connectStartMillis
        }

        log("connectEnd")
    }

    private fun recordCallState(call: Call) {

        // 标记当前网络任务不在进行
        if (networkActivity) {

            // Only calls that touched the network notify the tracker and get totalCost and
            // endTimestamp. Other calls leave those fields as they were, yet netProcessManager
            // still receives the false flag.
            if (NetQualityManager.isReady()) {
                NetQualityManager.tracker().onCallEnd()
            } else {
                HamsterLog.w("NetQualityManager", "call before init")
            }

            //事务开始至结束的整体耗时（包括排队耗时及网络耗时）
            metrics.totalCost = SystemClock.uptimeMillis() - callStartMillis
            metrics.endTimestamp = System.currentTimeMillis()
        }
        netProcessManager.b(call, networkActivity)
    }

    private fun logDnsEnd(inetAddressList: List<InetAddress>) {
        if (AppGlobals.isInitialized()) {
            val sb = StringBuilder()
            for (inetAddress in inetAddressList) {
                // Each address is followed by a comma, so two addresses log as "[a,b,]".
                sb.append(inetAddress.hostAddress).append(",")
            }
            log("dnsEnd: [$sb]")
        }
    }

    private fun logSecureConnectEnd(handshake: Handshake?) {
        if (AppGlobals.isInitialized()) {
            val sb = StringBuilder()
            if (null != handshake) {
                // When handshake is null, only the bare "secureConnectEnd" is logged.
                sb.append(": ").append(handshake)
            }
            log("secureConnectEnd$sb")
        }
    }

    /**
     * 从URL中拆分 纯网址与参数
     *
     * @param url 待拆分的链接（支持 含参与 非含参 两种情况）
     */
    private fun applyUrlParts(url: String) {
        // The custom splitter wins when it returns a pair; a null splitter or a null result falls
        // back to splitting at '?'.
        val uriParts = (if (null != urlParamSplitter) urlParamSplitter.split(url) else null)
                ?: defaultSplitter.split(url)
        if (null != uriParts) {
            metrics.url = uriParts.first
            metrics.urlParams = uriParts.second
        } else {
            // With no '?' in the URL, the whole string becomes metrics.url and urlParams is left
            // untouched.
            metrics.url = url
        }
    }

    private class QueryStringSplitter : PairSplitter {
        override fun split(urlWithParams: String): Pair<String, String>? {
            val questionIndex = urlWithParams.indexOf('?')
            return if (questionIndex < 0) {
                null
            } else {
                Pair(urlWithParams.substring(0, questionIndex), urlWithParams.substring(questionIndex + 1))
            }
        }
    }
}
