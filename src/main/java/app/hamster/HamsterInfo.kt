/*
 * Supplies app and device descriptors to the monitoring SDK, using a fixed version string and
 * model string together with mutable session fields.
 */
package app.hamster

import app.info.AppInfoProvider

class HamsterInfo(private val appName: String) : AppInfoProvider {

    override fun getAppName() = appName
    override fun getAppVersion() = "1.41.0"
    override fun getOsVersion(): String? = osVersion
    override fun getDeviceModel(): String = "thai"
    /**
     * The value passed here is what getUserId later returns, while the argument to setUserId is
     * what getDeviceId returns.
     */
    override fun setDeSessionId(deSessionId: String) {
        // send custom session id
        this.userId = deSessionId
    }

    override fun setUserId(userId: String) {
        // send device id
        this.deviceId = userId
    }

    override fun getDeSessionId() = deSessionId
    override fun getDeviceId() = deviceId
    override fun getRnBundleCount(): Long? = rnBundleCount
    override fun getRnBundleVersion(): String? = rnBundleVersion
    override fun getUserId() = userId

    /**
     * No member here assigns deSessionId, osVersion or the bundle fields, so their getters return
     * null.
     */
    private var deSessionId: String? = null
    private var osVersion: String? = null
    private var deviceId: String? = null
    private var rnBundleCount: Long? = null
    private var rnBundleVersion: String? = null
    private var userId: String? = null
}
