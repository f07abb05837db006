package app.filecache.util

import app.log.AppLog
import com.dalveren.android.filecache.service.FileCacheService
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

/**
 * Ensure this path is an empty file
 *
 * @return true if this path is an empty file, else false
 */
internal fun File.ensureEmpty(): Boolean {
    // A missing path is created empty, which counts as success.
    if (!this.exists()) return ensureFileExist()
    if (this.isFile && this.length() == 0L) return true
    // A non-empty file or a directory is deleted and recreated; a non-empty directory cannot be
    // deleted, so this returns false.
    return if (this.delete()) createNewFile() else false
}

/**
 * Ensure this path is a file
 *
 * @return true if this path is a file, else false
 */
fun File.ensureFileExist(): Boolean =
    if (exists()) {
        // An existing directory at this path yields false, never a file.
        isFile
    } else {
        val parentDir = parentFile
        // No parent (a bare relative name) skips directory creation.
        if (parentDir != null && !parentDir.ensureDirExist()) {
            false
        } else {
            try {
                createNewFile()
            } catch (e: IOException) {
                AppLog.logDebug("FileExtension", "[ensureFileExist] fail: ${e.message}")
                false
            }
        }
    }

/**
 * Appends to this file through [block]; failures are logged instead of thrown.
 */
fun File.safelyWrite(block: BufferedWriter.() -> Unit) {
    // Opens in append mode, so earlier content is kept; an open failure returns silently without
    // calling block.
    val writer = try {
        BufferedWriter(OutputStreamWriter(FileOutputStream(this, true)))
    } catch (e: Throwable) {
        if (FileCacheService.isDebugMode) {
            AppLog.logInfo("safelyCreate", e.message.toString())
        }
        null
    } ?: return
    try {
        writer.block()
        // Flush inside the try so write errors are logged here rather than lost on close.
        writer.flush()
    } catch (e: Throwable) {
        AppLog.logInfo("safelyUse", e.message.toString())
    } finally {
        try {
            // Close runs even after a failed block so the stream is never left open.
            writer.close()
        } catch (e: Throwable) {
            AppLog.logInfo("safelyUse", e.message.toString())
        }
    }
}

/**
 * All regular files under this path, most recently modified first.
 */
internal fun File.traverseCache(): Sequence<File> =
    walk()
        .filter { it.isFile }
        .sortedByDescending { it.lastModified() }

/**
 * Ensure this path is a folder
 *
 * @return true if this path is a folder, else false
 */
fun File.ensureDirExist(): Boolean =
    if (exists()) isDirectory else mkdirs()
