/*
 * Gives each thread its own SimpleDateFormat for the pattern, in the default locale, because
 * SimpleDateFormat must not be shared across threads. The helpers format the current time, an
 * epoch-millisecond value or a Date.
 */
package app.file

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatThreadLocal(private val pattern: String) : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat(pattern, Locale.getDefault())
    }

    fun fetch(): SimpleDateFormat = get()!!

    fun formatNow(): String = fetch().format(Date())
    fun formatTime(time: Long): String = fetch().format(Date(time))
    fun formatDate(date: Date): String = fetch().format(date)
}
