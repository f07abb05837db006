/*
 * Writes one file into a new zip archive as a single entry named by the file's base name. Failures
 * are logged and reported as false instead of being thrown.
 */
package app.common

import app.report.AppLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {
    fun zipFile(
        sourceFile: File,
        destZipFilePath: String
    ): Boolean {
        return kotlin.runCatching {
            // Append is false, so any existing archive at that path is replaced. use closes the
            // stream, which writes the archive directory, even when the copy fails.
            val zos = ZipOutputStream(FileOutputStream(destZipFilePath, false))
            zos.use {
                addFileToZip(sourceFile, it)
            }
        }.onFailure {
            AppLog.info("zip file error. msg=${it.message}.")
        }.getOrDefault(false)
    }

    fun addFileToZip(file: File, zos: ZipOutputStream): Boolean {
        return kotlin.runCatching {
            val fis = FileInputStream(file)
            fis.use {
                val zipEntry = ZipEntry(file.name)
                zos.putNextEntry(zipEntry)
                val bytes = ByteArray(1024 * 4)
                var length: Int
                // read returns -1 at end of file, which ends the 4 KB copy loop.
                while (fis.read(bytes).also { length = it } > 0) {
                    zos.write(bytes, 0, length)
                }
                zos.flush()
            }
        }.onFailure {
            AppLog.info("zip file error. msg=${it.message}.")
        }.isSuccess
    }
}
