/*
 * Collects timing, address, status and header details of one network request in a mutable record
 * that Gson serializes. Each JSON key matches its property name, and every field starts as null so
 * callers can fill in only the stages they measured.
 */
package analytics

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var with a null default, so an empty instance is valid and Gson can populate
 * any subset of keys.
 */
data class CronetMetricsData(
    @SerializedName("requestURL") var requestURL: String? = null,
    @SerializedName("domainLookupStartTime") var domainLookupStartTime: Long? = null,
    @SerializedName("domainLookupEndTime") var domainLookupEndTime: Long? = null,
    @SerializedName("remoteIP") var remoteIP: String? = null,
    @SerializedName("connectStartTime") var connectStartTime: Long? = null,
    @SerializedName("connectEndTime") var connectEndTime: Long? = null,
    @SerializedName("secureConnectionStartTime") var secureConnectionStartTime: Long? = null,
    @SerializedName("secureConnectionEndTime") var secureConnectionEndTime: Long? = null,
    @SerializedName("requestStartTime") var requestStartTime: Long? = null,
    @SerializedName("requestEndTime") var requestEndTime: Long? = null,
    @SerializedName("responseStartTime") var responseStartTime: Long? = null,
    @SerializedName("responseEndTime") var responseEndTime: Long? = null,
    @SerializedName("taskBytesReceived") var taskBytesReceived: Long? = null,
    @SerializedName("statusCode") var statusCode: Int? = null,
    @SerializedName("receiveResult") var receiveResult: String? = null,
    @SerializedName("responseHeader") var responseHeader: Map<String, String>? = null,
)
