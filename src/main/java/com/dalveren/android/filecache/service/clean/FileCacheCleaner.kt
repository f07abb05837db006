package com.dalveren.android.filecache.service.clean

import app.filecache.util.traverseCache
import java.io.File

object FileCacheCleaner {

    // Deletes every empty directory found under the given path.
    private fun deleteFilesRecursively(path: String) {
        val parentDir = File(path)
        parentDir.walk()
            .filter { it.isDirectory && (it.listFiles()?.isEmpty() != false) }
            .forEach { it.delete() }
    }

    private fun trimDirectoryWithLimits(
        path: String,
        maxAge: Long,
        maxCount: Int,
        maxSize: Long
    ) {
        val filesToRemove = mutableListOf<File>()
        val currentTimeMillis = System.currentTimeMillis()
        var totalSize = 0L
        // Files come newest first, so the age filter drops old files and the size filter keeps a
        // running total. With a 10 MB limit and files of 4, 5 and 3 MB, the first two are kept (9
        // MB) and the 3 MB one is removed.
        val filteredSequence = File(path).traverseCache()
            .filter { file ->
                if (maxAge < Long.MAX_VALUE) {
                    val fileAge = currentTimeMillis - file.lastModified()
                    if (fileAge >= maxAge) {
                        filesToRemove += file
                        return@filter false
                    }
                }
                return@filter true
            }.filter {  file ->
                if (maxSize < Long.MAX_VALUE) {
                    val length = file.length()
                    // A file that would push the total past maxSize is removed, but later, smaller
                    // files can still fit under the limit.
                    if (totalSize + length > maxSize) {
                        filesToRemove += file
                        return@filter false
                    }
                    totalSize += length
                }
                return@filter true
            }

        // The sequence is lazy, and the filters only run when count() pulls it, so the result of
        // count() is ignored on purpose. Without this terminal step, filesToRemove would stay
        // empty.
        filteredSequence
            .withIndex()
            .filter { (index, file) ->
                if (maxCount < Int.MAX_VALUE && index >= maxCount) {
                    filesToRemove += file
                    return@filter false
                }

                true
            }
            .map { it.value }
            .count()

        // Deletion waits until traversal is done, so no file is removed while the sequence is
        // still being walked.
        filesToRemove.forEach { file -> file.delete() }
    }

    /**
     * MAX_VALUE means no limit and must stay unchanged. Halving it would turn an unlimited setting
     * into a real limit.
     */
    private fun computeHalfCount(count: Int): Int =
        if (count == Int.MAX_VALUE) count else count / 2

    private fun computeHalfSize(size: Long): Long =
        if (size == Long.MAX_VALUE) size else size / 2

    private class LimitedCleanStrategy(
        private val maxAge: Long,
        private val maxCount: Int,
        private val maxSize: Long,
        private val clearDirectory: Boolean,
        triggerType: TriggerType
    ) : CleanStrategy(triggerType) {

        override suspend fun clean(path: String, ignoreThreshold: Boolean) {
            trimDirectoryWithLimits(path, maxAge, maxCount, maxSize)
            if (clearDirectory) {
                deleteFilesRecursively(path)
            }
        }

        override suspend fun cleanUnderPressure(path: String, ignoreThreshold: Boolean) {
            // When true, the limits are halved, so a 10 MB size limit trims to 5 MB. When false,
            // every file under path is deleted.
            if (ignoreThreshold) {
                trimDirectoryWithLimits(
                    path,
                    computeHalfSize(maxAge),
                    computeHalfCount(maxCount),
                    computeHalfSize(maxSize)
                )
            } else {
                // Only files are deleted here. Directories stay unless clearDirectory is set.
                File(path).walk()
                    .filter { file -> file.isFile }
                    .forEach { file -> file.delete() }
            }
            if (clearDirectory) {
                deleteFilesRecursively(path)
            }
        }
    }

    /**
     * Creates a cleaning strategy with specified limits on file age, count, and size.
     *
     * This method instantiates a LimitedCleanStrategy with the given constraints. It ensures
     * that cached files do not exceed these specified limits in terms of their age, the total number
     * of files, or the overall size they occupy.
     *
     * @param triggerType The type of trigger that will initiate this cleaning strategy.
     * @param maxAge The maximum allowed age of files in the cache, in milliseconds.
     * @param maxCount The maximum number of files to retain in the cache.
     * @param maxSize The maximum total size of the files in the cache, in bytes.
     * @return A CleanStrategy instance configured with the specified limits and trigger type.
     */
    fun createStrategy(
        triggerType: TriggerType,
        maxAge: Long = Long.MAX_VALUE,
        maxCount: Int = Int.MAX_VALUE,
        maxSize: Long = Long.MAX_VALUE,
        clearDirectory: Boolean = false,
    ): CleanStrategy = LimitedCleanStrategy(maxAge, maxCount, maxSize, clearDirectory, triggerType)

    fun createCountStrategy(
        triggerType: TriggerType,
        count: Int,
        clearDirectory: Boolean = false,
    ): CleanStrategy = createStrategy(triggerType, maxCount = count, clearDirectory = clearDirectory)

    fun createSizeStrategy(
        triggerType: TriggerType,
        maxSize: Long,
        clearDirectory: Boolean = false
    ): CleanStrategy = createStrategy(triggerType, Long.MAX_VALUE, Int.MAX_VALUE, maxSize, clearDirectory)

    /**
     * minAge is passed as maxAge, so files at least this many milliseconds old are deleted.
     */
    fun createAgeStrategy(
        triggerType: TriggerType,
        minAge: Long,
        clearDirectory: Boolean = false
    ): CleanStrategy = createStrategy(triggerType, minAge, Int.MAX_VALUE, Long.MAX_VALUE, clearDirectory)
}
