/*
 * Appends the platform file separator to a string unless it already ends with one.
 */
package app.filecache.util

import java.io.File

internal fun String.ensureSeparator(): String {
    val separator = File.separator
    return if (!endsWith(separator)) "$this$separator" else this
}
