/*
 * Estimates the process's mapped virtual memory by parsing /proc/self/maps into address ranges and
 * summing their lengths. Every call to totalMappedBytes first clears the shared regions list and
 * then refills it through the nested line parser. On a 64-bit process nothing is read and the
 * total is zero.
 */
package app.memory

import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.utils.AbiUtils
import com.dalveren.hamster.base.utils.LogListener
import com.dalveren.hamster.base.utils.StreamReader
import java.io.File

/**
 * Simple approximation based on the sum of process maps.
 */
object VmReader {

    /**
     * Filled only by VmMapLineParser during readVmMemory, and emptied at the start of every read.
     */
    private val regions: MutableList<VmRegion> = ArrayList()

    private var mapsFile: File? = null

    private fun readVmMemory() {
        regions.clear()

        val abi = AbiUtils
        // On a 64-bit process the read is skipped, so regions stays empty and totalMappedBytes
        // returns 0.
        if (abi.is64BitProcess() || abi.isArm64() || abi.isX86_64()) return

        HamsterLog.info(
            TAG,
            "begin to read vm"
        )
        val vmFile = File("/proc/self/maps").also { mapsFile = it }
        StreamReader.readLines(vmFile, VmMapLineParser())
    }

    /**
     * Returns total mapped bytes (approx.)
     */
    fun totalMappedBytes(): Long {
        readVmMemory()
        var total = 0L

        // Regions with a zero start or end, or with end before start, are skipped; for example
        // 12c00000-13000000 adds 0x400000, which is 4194304 bytes.
        regions.forEach {
            if (it.start > 0 && it.end > 0 && it.end >= it.start) {
                total += it.end - it.start
            }
        }

        return total
    }

    /**
     * Share of the 32-bit address space; a negative value reads the maps again.
     */
    fun toGigabytes(bytes: Long): Double {
        val denom = 4294967296L  // 4 GiB, the whole 32-bit address space
        val b = if (bytes < 0L) totalMappedBytes() else bytes
        // Divides by 2^32; for example 1073741824 bytes gives 0.25.
        return b.toDouble() / denom
    }

    class VmMapLineParser : LogListener {
        override fun onMessage(line: String) {
            // format: start-end ...
            val parts = line.split(" ").firstOrNull()?.split("-")
            // Only a first space-separated token with exactly one dash is used, and both halves
            // are parsed as hex.
            if (parts != null && parts.size == 2) {
                val region = VmRegion()
                region.start = parts[0].toLong(16)
                region.end = parts[1].toLong(16)
                regions += region
            }
        }
    }

    private const val TAG = "VmReader"
}
