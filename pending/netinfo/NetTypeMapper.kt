/*
 * Maps a NetworkInfo to a NetType: disconnected gives NONE, connected Wi-Fi gives WIFI, connected
 * mobile is resolved from its subtype by MobileNetTypes, and any other connected type gives
 * UNKNOWN.
 */
package netinfo

import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkInfo
import com.dalveren.hamster.solmevan.status.NetType
import nettype.MobileNetTypes

object NetTypeMapper {
    @JvmStatic
    fun toNetType(networkInfo: NetworkInfo): NetType {
        return if (networkInfo.isConnected) {
            when (networkInfo.type) {
                TYPE_WIFI -> NetType.WIFI
                TYPE_MOBILE -> MobileNetTypes.fromSubtype(networkInfo.subtype)
                else -> NetType.UNKNOWN
            }
        } else {
            NetType.NONE
        }
    }
}
