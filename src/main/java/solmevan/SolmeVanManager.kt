package solmevan

import android.net.TrafficStats
import android.os.SystemClock
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import app.log4.Log2

class SolmeVanManager {
    private val qualityListener = QualityListener
    /**
     * Baseline taken at construction; call resetBaseline before sampling to avoid a large first
     * delta.
     */
    private var lastRxBytes = TrafficStats.getTotalRxBytes()
    private var lastElapsedTime = SystemClock.elapsedRealtime()
    private var trafficStatsAvailable = true

    private object QualityListener : ConnectionClassManager.ConnectionClassStateChangeListener {
        override fun onBandwidthStateChange(quality: ConnectionQuality?) {
            Log2.debug("SolmeVanManager", "[bandWidthStateChange] $quality")
        }
    }

    fun register() {
        ConnectionClassManager.getInstance().register(qualityListener)
        // UNSUPPORTED means the device reports no traffic stats, which turns sampling and reset
        // into no-ops.
        trafficStatsAvailable = TrafficStats.getTotalRxBytes() != TrafficStats.UNSUPPORTED.toLong()
        Log2.debug("SolmeVanManager", "[init] trafficStatsAvailable: $trafficStatsAvailable")
    }

    fun resetBaseline() {
        if (!trafficStatsAvailable) return
        lastRxBytes = TrafficStats.getTotalRxBytes()
        lastElapsedTime = SystemClock.elapsedRealtime()
    }

    fun sampleTraffic() {
        if (!trafficStatsAvailable) return
        val currentRx = TrafficStats.getTotalRxBytes()
        // Deltas are taken since the previous sample or reset, e.g. 50000 bytes over 1000 ms.
        val deltaRx = currentRx - lastRxBytes
        lastRxBytes = currentRx

        val currentElapsed = SystemClock.elapsedRealtime()
        // elapsedRealtime is monotonic, so the interval is never negative across clock changes.
        val deltaElapsed = currentElapsed - lastElapsedTime
        lastElapsedTime = currentElapsed

        reportSample(deltaRx, deltaElapsed)
    }

    fun reportSample(bytes: Long, milliseconds: Long) {
        ConnectionClassManager.getInstance().addBandwidth(bytes, milliseconds)
    }

    companion object
}
