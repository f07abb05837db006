/*
 * Counts request outcomes overall, per IP hash and per host, and keeps a run of consecutive
 * failures that any success resets. recordResult updates the overall stats first, then the per-key
 * stats, and uses isBanned on each key to decide whether a failure extends the run. Each map is
 * guarded by locking on the map itself, while the RequestStats values are recorded outside those
 * locks. Bans only apply while no request has succeeded overall.
 */
package app.stats3

import androidx.annotation.AnyThread
import app.log4.Log2
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * 网络请求的统计
 */
class NetRequestRecorder {

    /*
     * 总体请求的统计数据
     */
    private val total: RequestStats = RequestStats()
    /*
     * TCP连接IP的统计数据
     */
    private val ipStats: HashMap<String, RequestStats> = HashMap()
    // Host域名的统计数据
    private val hostStats: HashMap<String, RequestStats> = HashMap()
    /*
     * 连续失败的次数,不包括已被IP或Host封禁的请求;只要有成功的请求,此值就会被重置为0
     */
    private val consecutiveFailCount= AtomicInteger(0)

    /**
     * Resets the overall stats and empties both maps; the consecutive failure count keeps its
     * value.
     */
    fun clear() {
        total.reset()
        synchronized(ipStats) {
            ipStats.clear()
        }
        synchronized(hostStats) {
            hostStats.clear()
        }
    }

    private fun dumpMap(map: HashMap<String, RequestStats>): String {
        val builder = StringBuilder()
        synchronized(map) {
            map.forEach { (key: String, value: RequestStats) ->
                builder.append(key)
                    .append(" --- ")
                    .append(value)
                    .append("\n")
            }
        }
        return builder.toString()
    }


    override fun toString(): String {
        return """
            Total:
            $total
            weightConsecutiveFail:$consecutiveFailCount
            ip:[
            ${dumpMap(ipStats)}]
            host:[
            ${dumpMap(hostStats)}]
        """.trimIndent()
    }

    /**
     * 可能在子线程调用
     *
     * @param url url
     * @param ipHash IP地址的Hash
     * @param succ 是否成功
     */
    @AnyThread
    fun recordResult(url: String?, ipHash: String?, succ: Boolean) {
        // 总体统计
        total.record(succ)

        // IP
        var ban = false
        if (!ipHash.isNullOrEmpty()) {
            // getOrPut runs under the map lock, so two threads with the same IP hash share one
            // RequestStats.
            val ipHashStats : RequestStats = synchronized(ipStats) {
                ipStats.getOrPut(ipHash) {
                    RequestStats()
                }
            }
            ipHashStats.record(succ)
            // 这个IP是否已被列入黑名单
            ban = isBanned(ipHashStats)
        }

        // Host
        var hostKey = url
        if (!url.isNullOrEmpty()) {
            val host = try {
                // If the string does not parse as a URL, the whole string becomes the host key, so
                // "not a url" is keyed as it stands.
                URL(url).host ?: url
            } catch (e: Exception) {
                url
            }
            hostKey = host
            val hostStats : RequestStats = synchronized(hostStats) {
                hostStats.getOrPut(host) {
                    RequestStats()
                }
            }
            hostStats.record(succ)

            val hostBan = isBanned(hostStats)
            ban = ban || hostBan
        }

        // 接口连续失败的处理
        if (succ) {
            // A failure on a banned IP or host is only logged and does not extend the run.
            consecutiveFailCount.set(0)
        } else if (ban) {
            // 此处由于已经被IP，Host封禁，就不记录这些
            // 直接打印错误即可
            Log2.debug("NetRequestRecorder", "[feedback] $hostKey|$ipHash was baned")
        } else {
            // 递增整体的失败
            consecutiveFailCount.incrementAndGet()
        }
    }

    /**
     * 是否被封禁
     */
    private fun isBanned(stats: RequestStats): Boolean {
        // Example: with no success anywhere yet, a key with 0 successes and 5 consecutive failures
        // is banned; one success overall lifts every ban.
        return isUnavailable() && stats.getSuccessCount() == 0 && stats.getConsecutiveFail() >= 5
    }

    /**
     * true 表示没有成功的请求,对应用是不可用的,暂无法作出更精细的判断
     */
    @AnyThread
    fun isUnavailable(): Boolean {
        // True means no request has succeeded yet.
        return total.getSuccessCount() == 0
    }

    companion object
}
