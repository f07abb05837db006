/*
 * Returns the NetworkInfo of a given Network from the system ConnectivityManager, reached through
 * the application context in AppContextHolder. It returns null instead when the enabled flag is
 * off or ACCESS_NETWORK_STATE is not granted.
 */
package netinfo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

object NetworkUtils2 {
    private val enabled = true
    /**
     * Starts false, becomes true at the first granted check and then stays true for the life of
     * this object.
     */
    private var hasNetworkPermission=false

    // Only a granted permission is cached; until then it is checked again on every call
    private fun hasNetworkStatePermission(): Boolean {
        if (!hasNetworkPermission) {
            hasNetworkPermission=ContextCompat.checkSelfPermission(AppContextHolder.instance.applicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        }
        return hasNetworkPermission
    }

    @SuppressLint("NewApi")
    @JvmStatic
    fun getNetworkInfo(network: Network): NetworkInfo? {
        // The ConnectivityManager is looked up on every call, even when the result will be null.
        val inst= AppContextHolder.instance.applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The && short-circuits, so the permission check runs only when enabled is true.
        return if (enabled && hasNetworkStatePermission()) {
            inst.getNetworkInfo(network)
        } else {
            null
        }
    }
}
