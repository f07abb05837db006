/*
 * Holds the timings, byte counts and outcome codes gathered for one network request, in a shape
 * Gson writes to and reads from JSON under snake_case keys. Constructor properties carry raw
 * timestamps and codes, and lazy properties derive phase durations from pairs of them. The
 * durations, their delegates and the hasReported flag are transient, so only constructor
 * properties reach JSON. equals and hashCode use the same 26 constructor properties, so two
 * records with equal measurements match whatever their report flag.
 */
package com.ixtefen.android.ocha.framework.monitor.network.data

import com.google.gson.annotations.SerializedName
import java.net.URL

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor and keys
 * missing from JSON keep these values: -1 for framework, statusCode, errorCode and redirectCount,
 * 0 for other numbers, and an empty string for text.
 */
class NetworkMetricsData(
    @SerializedName("request_url")
    var requestUrl: String = "",
    @SerializedName("protocol_name")
    val protocolName: String = "",
    @SerializedName("response_content_type")
    var responseContentType: String = "",
    @SerializedName("framework")
    val framework: Int = -1,
    @SerializedName("dns_mode")
    var dnsMode: Int = 0,
    @SerializedName("reused_connection")
    var reusedConnection: Int = 0,
    @SerializedName("local_cache")
    var localCache: Int = 0,
    @SerializedName("network_status")
    val networkStatus: Int = 0,
    @SerializedName("remote_ip")
    var remoteIp: String = "",
    @SerializedName("queue_start")
    var queueStart: Long = 0,
    @SerializedName("queue_end")
    var queueEnd: Long = 0,
    @SerializedName("dns_start")
    var dnsStart: Long = 0,
    @SerializedName("dns_end")
    var dnsEnd: Long = 0,
    @SerializedName("connect_start")
    var connectStart: Long = 0,
    @SerializedName("connect_end")
    var connectEnd: Long = 0,
    @SerializedName("ssl_start")
    var sslStart: Long = 0,
    @SerializedName("ssl_end")
    var sslEnd: Long = 0,
    @SerializedName("request_start")
    var requestStart: Long = 0,
    @SerializedName("request_end")
    var requestEnd: Long = 0,
    @SerializedName("bytes_sent")
    var bytesSent: Long = 0,
    @SerializedName("response_start")
    var responseStart: Long = 0,
    @SerializedName("response_end")
    var responseEnd: Long = 0,
    @SerializedName("bytes_received")
    var bytesReceived: Long = 0,
    @SerializedName("status_code")
    var statusCode: Int = -1,
    @SerializedName("error_code")
    var errorCode: Int = -1,
    @SerializedName("redirect_count")
    var redirectCount: Int = -1
) {
    // Left out of JSON, equals and hashCode, and shown only by toString; it starts false on each
    // new instance.
    @Transient
    var hasReported: Boolean = false

    // Each cost is computed on first read and then cached, so later changes to its start or end
    // field do not change it. With both ends at the default 0 the cost is 0; with only queueEnd =
    // 40 set it is 40.
    @delegate:Transient
    val queueCost by lazy { queueEnd - queueStart }
    @delegate:Transient
    val dnsCost by lazy { dnsEnd - dnsStart }
    @delegate:Transient
    val connectCost by lazy { connectEnd - connectStart }
    @delegate:Transient
    val secureCost by lazy { sslEnd - sslStart }
    @delegate:Transient
    val requestCost by lazy { requestEnd - requestStart }
    @delegate:Transient
    val responseCost by lazy { responseEnd - responseStart }
    // Spans from queue start to response end, so queueStart = 100 and responseEnd = 350 give 250
    // however the phases in between are split.
    @delegate:Transient
    val totalCost by lazy { responseEnd - queueStart }
    // Measures the gap from requestEnd to responseStart, so 200 and 230 give 30; it is private and
    // read only by toString.
    @delegate:Transient
    private val backendCost by lazy { responseStart - requestEnd }

    // The URL is parsed, but the host is not kept; the value is always empty.
    @delegate:Transient
    private val host: String by lazy {
        try {
            URL(requestUrl).host
        } catch (e: Exception) {
        }
        ""
    }

    // Reading the cost properties here fills their lazy caches, so after the first call the
    // durations stay fixed even if timestamps are set later. The labels here differ from the JSON
    // keys.
    override fun toString(): String {
        return "NetworkMetricsData(requestURL='$requestUrl', " +
            "protocolName='$protocolName', responseContentType='$responseContentType', " +
            "frameWork=$framework, dnsResolutionMode=$dnsMode, reusedConnection=$reusedConnection, " +
            "localCache=$localCache, networkStatus=$networkStatus, " +
            "remoteIP='$remoteIp', queueStartTime=$queueStart, " +
            "queueEndTime=$queueEnd, domainLookupStartTime=$dnsStart, " +
            "domainLookupEndTime=$dnsEnd, " +
            "connectStartTime=$connectStart, connectEndTime=$connectEnd, " +
            "secureConnectionStartTime=$sslStart, secureConnectionEndTime=$sslEnd, " +
            "requestStartTime=$requestStart, requestEndTime=$requestEnd, " +
            "taskBytesSent=$bytesSent, " +
            "responseStartTime=$responseStart, responseEndTime=$responseEnd, " +
            "taskBytesReceived=$bytesReceived, statusCode=$statusCode, " +
            "errorCode=$errorCode, redirectCount=$redirectCount, " +
            "hasReported=$hasReported, queueCost=$queueCost, dnsCost=$dnsCost, " +
            "connectCost=$connectCost, secureCost=$secureCost, requestCost=$requestCost, " +
            "responseCost=$responseCost, backendCost=$backendCost, totalCost=$totalCost)"
    }

    // Compares the constructor properties one by one and returns at the first difference;
    // hasReported and the cached costs are ignored, which keeps the result in step with hashCode.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NetworkMetricsData) {
            return false
        }
        if (requestUrl != other.requestUrl) return false
        if (protocolName != other.protocolName) return false
        if (responseContentType != other.responseContentType) return false
        if (framework != other.framework) return false
        if (dnsMode != other.dnsMode) return false
        if (reusedConnection != other.reusedConnection) return false
        if (localCache != other.localCache) return false
        if (networkStatus != other.networkStatus) return false
        if (remoteIp != other.remoteIp) return false
        if (queueStart != other.queueStart) return false
        if (queueEnd != other.queueEnd) return false
        if (dnsStart != other.dnsStart) return false
        if (dnsEnd != other.dnsEnd) return false
        if (connectStart != other.connectStart) return false
        if (connectEnd != other.connectEnd) return false
        if (sslStart != other.sslStart) return false
        if (sslEnd != other.sslEnd) return false
        if (requestStart != other.requestStart) return false
        if (requestEnd != other.requestEnd) return false
        if (bytesSent != other.bytesSent) return false
        if (responseStart != other.responseStart) return false
        if (responseEnd != other.responseEnd) return false
        if (bytesReceived != other.bytesReceived) return false
        if (statusCode != other.statusCode) return false
        if (errorCode != other.errorCode) return false
        return redirectCount == other.redirectCount
    }

    // Folds the same 26 properties in the same order with the multiply-by-31 scheme, letting
    // overflow wrap. Int values are added directly, while String and Long go through their own
    // hashCode, which for Long mixes the upper and lower 32 bits.
    override fun hashCode(): Int {
        var result = requestUrl.hashCode()
        result = 31 * result + protocolName.hashCode()
        result = 31 * result + responseContentType.hashCode()
        result = 31 * result + framework
        result = 31 * result + dnsMode
        result = 31 * result + reusedConnection
        result = 31 * result + localCache
        result = 31 * result + networkStatus
        result = 31 * result + remoteIp.hashCode()
        result = 31 * result + queueStart.hashCode()
        result = 31 * result + queueEnd.hashCode()
        result = 31 * result + dnsStart.hashCode()
        result = 31 * result + dnsEnd.hashCode()
        result = 31 * result + connectStart.hashCode()
        result = 31 * result + connectEnd.hashCode()
        result = 31 * result + sslStart.hashCode()
        result = 31 * result + sslEnd.hashCode()
        result = 31 * result + requestStart.hashCode()
        result = 31 * result + requestEnd.hashCode()
        result = 31 * result + bytesSent.hashCode()
        result = 31 * result + responseStart.hashCode()
        result = 31 * result + responseEnd.hashCode()
        result = 31 * result + bytesReceived.hashCode()
        result = 31 * result + statusCode
        result = 31 * result + errorCode
        result = 31 * result + redirectCount
        return result
    }
}
