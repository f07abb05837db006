/*
 * Writes one warning line with the subtype's name and numeric value, the message (empty when null)
 * and the data. The throwable is logged as an error only when one is given.
 */
package util.safe

import app.report.AppLog
import com.dalveren.monitor.network.model.ExceptionSubtypeEnum

/**
 * Logs a caught failure with its kind, and the data being handled when it happened.
 */
object ErrorLogger {

    fun e(throwable: Throwable?, subType: ExceptionSubtypeEnum, data: Any?, message: String?) {
        AppLog.warning("[ErrorLogger] %s(%d) %s data=%s", subType.name, subType.value, message ?: "", data)
        if (throwable != null) {
            AppLog.error(throwable)
        }
    }
}
