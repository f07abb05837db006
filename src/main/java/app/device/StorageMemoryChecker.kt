/*
 * Compares free space on external storage with the heap the runtime has reserved, and forwards a
 * logging-flag check to VersionChecks.
 */
package app.device

import android.os.Environment
import android.os.StatFs
import com.dalveren.hamster.base.utils.VersionChecks

object StorageMemoryChecker {

    private fun getAvailableStorageKb(): Long {
        return try {
            val f = Environment.getExternalStorageDirectory()
            val statFs = StatFs(f.path)
            val blockSize = statFs.blockSize.toLong()
            (statFs.availableBlocks.toLong() * blockSize) / 1024
        } catch (e: Exception) {
            // Any failure counts as 0 KB, which makes isStorageLargerThanMemory return false.
            0L
        }
    }

    fun isStorageLargerThanMemory(): Boolean {
        val availableStorageBytes = getAvailableStorageKb() * 1024
        // This is the JVM heap currently reserved, not device RAM.
        val totalMemoryBytes = Runtime.getRuntime().totalMemory()
        return availableStorageBytes > totalMemoryBytes
    }

    fun hasPassedHamsterCheck(): Boolean {
        return VersionChecks.isLoggingEnabled()
    }
}
