/*
 * Builds timestamped file paths under a CacheFile's path. find returns a File for a path stamped
 * with the current time but does not create it, while obtainToday creates a date-named file if it
 * is absent.
 */
package app.filecache.util

import com.dalveren.android.filecache.service.CacheFile
import java.io.File

private fun CacheFile.buildPath(
    prefix: String?,
    suffix: String?,
    splitDay: Boolean,
): String = StringBuilder().apply {
    // No separator is inserted after path, so the stamp is joined to it directly.
    append(path)
    // With splitDay, prefix "log" and suffix "txt" give path, date, separator, "log_", time,
    // ".txt".
    if (splitDay) {
        append(TimeFormats.instance.dateFormat.formatNow())
        append(File.separator)
        prefix?.let { append(it).append('_') }
        append(TimeFormats.instance.timeFormat.formatNow())
    } else {
        prefix?.let { append(it).append('_') }
        append(TimeFormats.instance.dateTimeFormat.formatNow())
    }
    suffix?.let { append('.').append(it) }
}.toString()

private fun CacheFile.buildTodayPath(
    prefix: String?,
    suffix: String?,
): String = StringBuilder().apply {
    append(path)
    prefix?.let { append(it).append('_') }
    append(TimeFormats.instance.dateFormat.formatNow())
    suffix?.let { append('.').append(it) }
}.toString()

private fun obtainFile(path: String): File = File(path).apply { ensureFileExist() }

fun CacheFile.find(
    prefix: String? = null,
    suffix: String? = null,
    splitDay: Boolean = false,
): File = File(buildPath(prefix, suffix, splitDay))

fun CacheFile.obtainToday(
    prefix: String? = null,
    suffix: String? = null,
): File = obtainFile(buildTodayPath(prefix, suffix))
