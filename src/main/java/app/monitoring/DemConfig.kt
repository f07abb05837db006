/*
 * getConfig reads the three system properties anew on every call. It calls
 * app.dem.DemConfig.configure each time the host is non-empty, so repeated calls apply the host
 * and key again. It then returns reporter info built from the app name, the key and the
 * application type.
 */
package app.monitoring

import app.common.DeviceInfo

/**
 * Settings of the monitoring (DEM) back end. Its host, key and the app name to report under come
 * from the system properties pos.monitor.url, pos.monitor.key and pos.monitor.app (debug and
 * release builds read the same ones; the setting itself points at a test or a live back end).
 * Without a host setting the DEM end points stay unset and nothing is sent.
 */
class DemConfig(debug: Boolean) {

    fun getConfig(): DemReporterInfo {
        // A key or app name that is not set becomes an empty string, so the returned info never
        // holds null for them.
        val key = System.getProperty(KEY_PROPERTY).orEmpty()
        val host = System.getProperty(HOST_PROPERTY)
        if (!host.isNullOrEmpty()) {
            app.dem.DemConfig.configure(key, host)
        }
        return DemReporterInfo(System.getProperty(APP_PROPERTY).orEmpty(), key,
                DeviceInfo.getApplicationTypeId())
    }

    companion object {
        const val HOST_PROPERTY = "pos.monitor.url"
        const val KEY_PROPERTY = "pos.monitor.key"
        const val APP_PROPERTY = "pos.monitor.app"
    }
}
