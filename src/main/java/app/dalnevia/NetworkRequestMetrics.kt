package app.dalnevia

import com.google.gson.annotations.SerializedName
import com.dalveren.hamster.solmevan.status.NetType
import java.util.concurrent.atomic.AtomicInteger
import app.diagnostics.ApmInfo

/**
 * 请求维度指标：
 */
class NetworkRequestMetrics(taskName: String, startTime: Long, rid: String = generateRequestId()) : ApmInfo(taskName, startTime) {

    /**
     * The counter is shared by every instance and starts at 0, so ids within one process are
     * unique even when two share a millisecond.
     */
    companion object {
        // 请求 ID
        private val idCounter = AtomicInteger(0)

        /**
         * Example: the third call at time 1000 yields "r_3_1000".
         */
        fun generateRequestId(): String {
            return "r_" + idCounter.incrementAndGet() + "_" + System.currentTimeMillis()
        }

        /**
         * Turns negative results, such as the -1 "not measured" default, into 0.
         */
        fun clampNonNegative(value: Long): Long = Math.max(value, 0L)
    }

    /**
     * Gson uses these serialized names as the report keys, so renaming a Kotlin property leaves
     * the output unchanged but changing a name here changes it.
     */
    @SerializedName("ts")
    var timestamp: Long = 0

    /**
     * 请求 ID
     */
    @SerializedName("requestId")
    val requestId: String

    /**
     * 请求 URL
     */
    @SerializedName("url")
    var url: String? = ""

    /**
     * 请求参数
     */
    @SerializedName("urlParams")
    var urlParams: String? = null
    /**
     * DNS 解析 IP
     */
    @SerializedName("dstIp")
    var dstIp: String? = ""
    /**
     * 请求网络类型
     */
    @SerializedName("netType")
    var netType: String = NetType.NONE.getInfo()
    /**
     * 请求返回 Code
     */
    @SerializedName("statusCode")
    var statusCode: Int = -1

    /**
     * 请求排队耗时
     */
    @SerializedName("queueingCost")
    var queueingCost: Long = -1

    /**
     * 请求总耗时
     */
    @SerializedName("totalCost")
    var totalCost: Long = -1

    /**
     * DNS 解析耗时
     */
    @SerializedName("dnsCost")
    var dnsCost: Long = -1

    /**
     * TCP 连接耗时
     */
    @SerializedName("tcpCost")
    var tcpCost: Long = -1

    /**
     * SSL 握手耗时
     */
    @SerializedName("sslCost")
    var sslCost: Long = -1

    /**
     * 发送耗时
     */
    @SerializedName("sendCost")
    var sendCost: Long = -1

    /**
     * 首包等待耗时
     */
    @SerializedName("ttfbCost")
    var ttfbCost: Long = -1

    /**
     * 下载耗时
     */
    @SerializedName("downloadCost")
    var downloadCost: Long = -1

    /**
     * Time spent setting the connection up: the TCP connect plus the TLS handshake, -1 when
     * neither was measured.
     */
    val connectionCost: Long
        get() = if (tcpCost < 0 && sslCost < 0) -1 else maxOf(tcpCost, 0L) + maxOf(sslCost, 0L)

    /**
     * 发送时大小
     */
    @SerializedName("sendBytes")
    var sendBytes: Long = 0

    /**
     * 接收时大小
     */
    @SerializedName("receiveBytes")
    var receiveBytes: Long = 0

    /**
     * 重定向次数
     */
    @SerializedName("redirectCount")
    var redirectCount: Int = -1

    /**
     * 错误代码
     */
    @SerializedName("errorCode")
    var errorCode: Int = 0

    /**
     * 错误信息
     */
    @SerializedName("errorMsg")
    var errorMsg: String? = ""

    /**
     * 错误原因
     */
    @SerializedName("errorCause")
    var errorCause: String? = ""

    /**
     * 返回码
     */
    @SerializedName("returnCode")
    var returnCode: Int? = null

    /**
     * The connection's protocol (http/1.1, h2...), null until known.
     */
    @SerializedName("protocol")
    var protocol: String? = null


    /**
     * requestId is a val assigned once here from the constructor argument, which defaults to a
     * fresh generateRequestId().
     */
    init {
        this.requestId = rid
    }
}
