/*
 * Printer data carried by a tracking event, serialized by Gson under snake_case keys; shopId
 * defaults to the session's user id, read at each construction.
 */
package tracking

import app.report.SessionState
import com.google.gson.annotations.SerializedName

class PrinterInfo(
    @SerializedName("shop_id")
    var shopId: Int = SessionState.getUserId().toInt(),
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("printer_type")
    var printerType: String? = null,
    @SerializedName("notification_id")
    var notificationId: Long? = null
)
