/*
 * Holds in-progress network records in a concurrent map keyed by the identity hash of their OkHttp
 * Call, so code on different threads can reach the same record. A call must be registered before
 * it can be found or finished. finishProcess removes the entry, so later lookups for that call log
 * a warning and return null.
 */
package com.renbelia.android.okhttp3.process

import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.net.process.NetProcessRecord
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call

internal class NetProcessManager {
    companion object {
        private const val TAG = "NetProcessManager"
    }

    private val processes = ConcurrentHashMap<Int, NetProcessRecord>()

    fun registerProcess(req: Call, info: NetProcessRecord) {
        // Registering again under the same key replaces the earlier record without ending it.
        processes[requestKey(req)] = info
    }

    fun finishProcess(req: Call, netResult: Boolean) {
        val process = processes.remove(requestKey(req))
        if (process == null) {
            HamsterLog.warn(TAG, "[markRequestEnd] can't find process")
            return
        }
        process.updateNetResult(netResult)
        process.end()
    }

    // OkHttp 客户端可以对多个 Call 设置同一 EventListener
    // identityHashCode 对每个 Call 返回可区分哈希值，但是依然可能出现碰撞
    // 碰撞概率为 N^2/2^33, N 为同时流通的请求数量
    fun findProcess(req: Call): NetProcessRecord? {
        val process = processes[requestKey(req)]
        if (process == null) {
            HamsterLog.warn(TAG, "[get] can't find process")
            return null
        }
        return process
    }

    private fun requestKey(call: Call): Int {
        return System.identityHashCode(call)
    }
}
