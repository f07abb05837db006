/*
 * Holds a timestamp, an app name and a sign value, which Gson writes under the keys timestamp,
 * app_name and sign.
 */
package report2

import com.google.gson.annotations.SerializedName

class ReportHeader {
    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("app_name")
    var appName: String = ""

    @SerializedName("sign")
    var sign: String = ""
}
