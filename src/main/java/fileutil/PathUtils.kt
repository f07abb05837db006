package fileutil

import java.io.File

/**
 * The path as a folder path: ending in the file separator, added once when missing.
 */
fun ensureTrailingSeparator(path: String): String =
    if (path.endsWith(File.separator)) path else path + File.separator
