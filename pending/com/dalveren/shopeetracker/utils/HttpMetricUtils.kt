/*
 * Turns Cronet timing data into HttpMetric records and answers the config-driven questions around
 * HTTP monitoring: whether to skip collection, whether a URL is whitelisted, whether a request or
 * ICMP probe falls within the sampling rate, and which hosts to ping. The whitelist regex, the
 * region domain and the ping set are computed lazily from ConfigManager on first use and then kept
 * in the object's fields. The shown code never clears those fields, so they keep the config values
 * seen at first use.
 */
package com.dalveren.shopeetracker.utils

import analytics.CronetMetricsData
import analytics.HttpMetric
import environment.EnvironmentUtils
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.config.ConfigManager
import java.util.UUID
import java.util.regex.Pattern
import kotlin.random.Random
import okhttp3.HttpUrl

object HttpMetricUtils {
    private var pattern: String? = null
    private var domain: String? = null
    private var pingListUrls:Set<String>? = null
    /**
     * Returns the cached domain when it is non-empty, otherwise resolves it for the region through
     * RegionUtil and caches the result.
     */
    private fun getDomainWithRegion(region: String): String {
        var temp = domain
        if (!temp.isNullOrEmpty()) {
            return temp
        }
        // An empty region returns "" without caching anything, so a later call with a known region
        // can still resolve and cache a domain.
        if (region.isEmpty()) return ""
        temp = RegionUtil.getDomainWith(region)
        domain = temp
        return domain ?: ""
    }

    private fun getList(): List<String> {
        val container = mutableListOf<String>()
        val config = ConfigManager.getConfigInstance()
        // The region is the tracking meta locale in lowercase, or "" when the meta or its locale
        // is null.
        val region = ShopeeTracker.getInstance().getTrackingMeta()?.locale?.lowercase() ?: ""
        config.apmWhitelistUrl?.let {
            it.forEach { org ->
                container.add(org.replace("\${domain_root}",getDomainWithRegion(region)))
            }
        }
        return container
    }

    /**
     * Joins the entries with "|" and wraps them, so ["a","b"] gives ".*(a|b).*". Entries are
     * inserted as regex fragments exactly as written. An empty list gives ".*().*", which matches
     * every string.
     */
    private fun getPattern(): String {
        val sb = StringBuilder()
        val list = getList()
        list.forEach {
            if (sb.isNotEmpty()) {
                sb.append("|")
            }
            sb.append(it)
        }
        sb.insert(0, ".*(")
        sb.append(").*")
        return sb.toString()
    }

    fun convertCronetToHttp(data: CronetMetricsData): HttpMetric {
        val httpMetric = HttpMetric()
        httpMetric.dnsLookupStart = data.domainLookupStartTime
        httpMetric.dnsLookupEnd = data.domainLookupEndTime
        httpMetric.connectStart = data.connectStartTime
        httpMetric.connectEnd = data.connectEndTime
        httpMetric.secureConnectStart = data.secureConnectionStartTime
        httpMetric.secureConnectEnd = data.secureConnectionEndTime
        httpMetric.requestStart = data.requestStartTime
        httpMetric.requestEnd = data.requestEndTime
        httpMetric.responseStart = data.responseStartTime
        httpMetric.responseEnd = data.responseEndTime
        httpMetric.statusCode = data.statusCode
        httpMetric.dataSize = data.taskBytesReceived
        httpMetric.remoteAddress = data.remoteIp
        // The request counts as a success only when receiveResult is exactly "1".
        httpMetric.success = data.receiveResult == "1"
        // Each converted metric gets a fresh random UUID.
        httpMetric.uuid = UUID.randomUUID().toString()
        val context = ShopeeTracker.getInstance().context
        httpMetric.netWorkProviderCode = NetworkUtils.getNetworkOperator(context)
        val headers = data.responseHeader
        val map = hashMapOf<String, String>()
        // Only the header keys listed in apmHttpHeaderKeys are copied, looked up by the exact
        // configured key. A null or empty key list, or null response headers, leaves the map
        // empty.
        val allowHeaders = ConfigManager.getConfigInstance().apmHttpHeaderKeys
        if (!allowHeaders.isNullOrEmpty()) {
            allowHeaders.forEach {
                if (headers != null) {
                    val value = headers[it]
                    if (value != null) {
                        map[it] = value
                    }
                }
            }
        }
        httpMetric.header = map

        data.requestUrl?.let {
            val url = HttpUrl.parse(it)
            if (url != null) {
                httpMetric.endpoint = url.newBuilder().build().let { url1 ->
                    url1.host() + url1.encodedPath()
                }
            }
        }

        return httpMetric
    }

    /**
     * Builds, once, the union of apmPinglistUrl and regionIcmpUrls, with duplicates removed by the
     * set.
     */
    fun getPingList(): Set<String> {
        if (pingListUrls == null){
            val pingList = mutableSetOf<String>()
            val httpLogic = ConfigManager.getConfigInstance().apmHttpLogic
            val regionIcmpUrls:(List<String>)  = httpLogic?.regionIcmpUrls ?: emptyList()
            val apmPingListUrl = ConfigManager.getConfigInstance().apmPinglistUrl
            pingList.addAll(apmPingListUrl)
            pingList.addAll(regionIcmpUrls)
            pingListUrls = pingList
        }
        return pingListUrls?: emptySet()
    }

    /**
     * Returns false when the HTTP logic or its rate is missing. Random.nextDouble is in [0,1), so
     * a rate of 0.25 passes about a quarter of the calls, 1.0 or more always passes, and 0 or less
     * never does.
     */
    fun isHitHttpSamplingRate():Boolean{
        val httpLogic = ConfigManager.getConfigInstance().apmHttpLogic?: return false
        val samplingRate = httpLogic.regionHttpSamplingRate ?: return false
        Logger.debug("regionHttpSamplingRate", "sampling rate = ${(samplingRate * 100)}%")
        return (Random.nextDouble() < samplingRate)
    }

    /**
     * Works the same way as the HTTP check, except that a missing rate cannot occur because
     * regionIcmpSamplingRate is read as non-null.
     */
    fun isHitIcmpSamplingRate():Boolean{
        val apmHttpLogic = ConfigManager.getConfigInstance().apmHttpLogic ?: return false
        val icmpSamplingRate  = apmHttpLogic.regionIcmpSamplingRate
        Logger.debug("regionIcmpSamplingRate", "sampling rate = ${(icmpSamplingRate * 100)}%")
        return Random.nextDouble() < icmpSamplingRate
    }

    /**
     * Pattern.matches must match the whole URL, which is why getPattern wraps the list in ".*". A
     * pattern that fails to compile throws, and the catch turns that into false.
     */
    fun isPatternMatch(urlString:String): Boolean {
        if (pattern.isNullOrEmpty()) {
            pattern = getPattern()
        }
        return try {
            Pattern.matches(pattern?: "", urlString)
        }catch (e:Exception){
            false
        }
    }

    /**
     * Initialization is checked first because the next check calls getInstance. A null
     * apmHttpMetricsEnable counts as disabled, so metrics are skipped.
     */
    fun shouldSkip(): Boolean {
        if (!ShopeeTracker.isInitialized()) return true
        if (EnvironmentUtils.isSkipped(ShopeeTracker.getInstance().context)) return true
        return !(ConfigManager.getConfigInstance().apmHttpMetricsEnable ?: false)
    }
}
