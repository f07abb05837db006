/*
 * Describes a device's lease as read by Gson, and answers time checks by comparing its stored
 * times with TimeUtils.currentTime. The expiry and grace checks count only while status equals the
 * leasing id. The shared default instance starts with the not-available status, so it is not
 * leasing.
 */
package app.subscription

import app.report.TimeUtils
import com.ixtefen.android.ocha.domain.interactor.enumdata.ImsDeviceStatus
import com.google.gson.annotations.SerializedName

class ImsDeviceData {
    companion object {
        private val default: ImsDeviceData = ImsDeviceData()
        fun getInstance(): ImsDeviceData{
            return default
        }
    }

    @SerializedName("device_id")
    private var deviceId: Long = 0
    @SerializedName("expiry")
    var expiry: Long = 0
        private set
    @SerializedName("grace_period_end")
    var gracePeriodEnd: Long = 0
        private set
    @SerializedName("expiry_warning_start")
    var expiryWarningStart: Long = 0
        private set

    @SerializedName("is_success")
    private var success: Boolean = false

    @SerializedName("status")
    private var status: Long = ImsDeviceStatus.IMS_STATUS_NA.id.toLong()

    fun isGracePeriodEnded(): Boolean {
        return gracePeriodEnd <= TimeUtils.currentTime() && isLeasing()
    }

    fun isExpired(): Boolean {
        return expiry <= TimeUtils.currentTime() && isLeasing()
    }

    fun isLeasing(): Boolean {
        return status == ImsDeviceStatus.IMS_STATUS_LEASING.id.toLong()
    }

    /**
     * A change is reported only when this response succeeded. In that case, a null previous value
     * or a different status, expiry or grace end counts as a change. Example: with success false
     * the result is always false.
     */
    fun hasChanged(imsInfoData: ImsDeviceData?): Boolean {
        return success && (imsInfoData == null || status != imsInfoData.status || expiry != imsInfoData.expiry || gracePeriodEnd != imsInfoData.gracePeriodEnd)
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    /**
     * A warning start of 0 disables the warning. isExpired is true only while leasing, so for a
     * device that is not leasing the result depends only on the warning start having passed.
     */
    fun isExpiryWarningActive(): Boolean {
        return !isExpired() &&
                expiryWarningStart != 0L &&
                expiryWarningStart < TimeUtils.currentTime()
    }
}
