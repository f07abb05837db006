/*
 * Measures download bandwidth and watches network connectivity through one shared instance.
 * sampleTraffic takes the change in device-wide received bytes and elapsed time since the last
 * sample or reset, and feeds it to ConnectionClassManager. QualityListener only logs the quality
 * changes that result. register checks whether TrafficStats is supported, and when it is not,
 * sampling and reset do nothing. registerCallback installs one default-network callback on first
 * use and passes its events to every registered NetworkConnectionCallback.
 */
package solmevan

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.os.SystemClock
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import app.core.AppGlobals
import app.log4.Log2
import com.dalveren.hamster.solmevan.status.NetType
import com.dalveren.hamster.solmevan.status.NetworkConnectionCallback
import java.util.concurrent.CopyOnWriteArrayList

class SolmeVanManager {
    private val qualityListener = QualityListener
    /**
     * Baseline captured at construction; resetBaseline and sampleTraffic move it forward.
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
        // TrafficStats.UNSUPPORTED marks a device without traffic counters.
        trafficStatsAvailable = TrafficStats.getTotalRxBytes() != TrafficStats.UNSUPPORTED.toLong()
        Log2.debug("SolmeVanManager", "[init] trafficStatsAvailable: $trafficStatsAvailable")
    }

    /**
     * Call at the start of a measurement window so that bytes received earlier are not counted in
     * the first sample.
     */
    fun resetBaseline() {
        if (!trafficStatsAvailable) return
        lastRxBytes = TrafficStats.getTotalRxBytes()
        lastElapsedTime = SystemClock.elapsedRealtime()
    }

    /**
     * For example, a baseline of 10,000 bytes at 5,000 ms and a reading of 60,000 bytes at 6,000
     * ms reports 50,000 bytes over 1,000 ms. The new readings then become the baseline.
     */
    fun sampleTraffic() {
        if (!trafficStatsAvailable) return
        val currentRx = TrafficStats.getTotalRxBytes()
        val deltaRx = currentRx - lastRxBytes
        lastRxBytes = currentRx

        val currentElapsed = SystemClock.elapsedRealtime()
        val deltaElapsed = currentElapsed - lastElapsedTime
        lastElapsedTime = currentElapsed

        reportSample(deltaRx, deltaElapsed)
    }

    fun reportSample(bytes: Long, milliseconds: Long) {
        ConnectionClassManager.getInstance().addBandwidth(bytes, milliseconds)
    }

    /**
     * Looked up from the app context on every access.
     */
    private val connectivity: ConnectivityManager
        get() = AppGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Copy-on-write, so the network callbacks can iterate while registerCallback adds to the list.
     */
    private val connectionCallbacks = CopyOnWriteArrayList<NetworkConnectionCallback>()
    private var networkWatched = false
    /**
     * Set on the first loss and never cleared, so every later onAvailable calls onReconnect.
     */
    private var networkLost = false

    /**
     * The kind of network the device is on now.
     */
    fun getNetType(): NetType {
        // Null capabilities give NONE. Cellular is tested before Wi-Fi, so a network with both
        // transports counts as MOBILE.
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return NetType.NONE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetType.MOBILE
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetType.WIFI
            else -> NetType.UNKNOWN
        }
    }

    /**
     * The callback hears of each change of the default network from now on: onConnect when one
     * comes up, onReconnect when one comes up after a loss, onDisconnect when it is lost.
     */
    @Synchronized
    fun registerCallback(callback: NetworkConnectionCallback) {
        connectionCallbacks.add(callback)
        // Only the first registration installs the system callback; later ones just join the list.
        // @Synchronized keeps two threads from both installing it.
        if (networkWatched) return
        networkWatched = true
        connectivity.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                for (each in connectionCallbacks) {
                    if (networkLost) each.onReconnect() else each.onConnect()
                }
            }

            override fun onLost(network: Network) {
                networkLost = true
                for (each in connectionCallbacks) each.onDisconnect()
            }
        })
    }

    companion object {
        /**
         * Created on the first getInstance call.
         */
        private val shared by lazy { SolmeVanManager() }

        @JvmStatic
        fun getInstance(): SolmeVanManager = shared
    }
}
