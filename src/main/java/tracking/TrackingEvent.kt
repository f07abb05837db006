/*
 * Describes one tracking action on a page, with a payload that by default is a new PrinterInfo.
 * Both setters change the payload only when it is a PrinterInfo and otherwise do nothing.
 */
package tracking

class TrackingEvent @JvmOverloads constructor(val action: String,
                    val pageType: String,
                    val pageSection: String? = null,
                    val targetType: String? = null,
                    val timestamp: Long = System.currentTimeMillis(),
                    val data: Any = PrinterInfo()) {
    constructor(action: String, trackingPage: TrackingPage, timestamp: Long) :
            this(action, trackingPage.pageType, trackingPage.pageSection, trackingPage.targetType, timestamp)

    fun setNotificationId(notificationId: String?) {
        val d = data
        if (d is PrinterInfo) {
            // A numeric string such as "42" is stored as 42; a non-numeric one such as "abc", or
            // null, is stored as null.
            d.notificationId = notificationId?.toLongOrNull()
        }
    }

    fun setPrinterValues(value: String?, printerType: String?) {
        val d = data
        if (d is PrinterInfo) {
            d.value = value
            d.printerType = printerType
        }
    }
}
