/*
 * Gson-mapped response with a logout flag defaulting to false and a device name defaulting to
 * empty.
 */
package app.network.dto

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

class DeviceLogoutInfo : BaseResponse2() {
    @SerializedName("from_logout")
    var fromLogout: Boolean = false

    @SerializedName("device_name")
    var deviceName: String = ""
}
