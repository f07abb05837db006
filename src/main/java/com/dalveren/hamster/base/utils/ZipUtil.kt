/*
 * Packs files into a single output file. Without gzip it writes a zip archive with one entry per
 * file. With gzip set it writes one gzip stream that holds the contents of all files back to back,
 * with no names or boundaries. zipFiles and zipDirectory reduce their inputs to existing paths and
 * delegate to zipPaths, which logs any IOException and returns false.
 */
package com.dalveren.hamster.base.utils

import com.dalveren.hamster.base.log.HamsterLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {
    /**
     * zip the lists of files
     */
    fun zipFiles(allFiles:List<File>, outputPath: String, gzip : Boolean = false):Boolean {
        // Missing files are dropped here and again inside zipPaths.
        return zipPaths(allFiles.filter { it.exists() }.map { it.absolutePath },outputPath, gzip)
    }

    fun zipPaths(allFiles: List<String>, outputPath:String, gzip : Boolean = false): Boolean {
        try {
            FileOutputStream(File(outputPath)).let {
                val zipOutputStream = if(gzip) {
                    GZIPOutputStream(BufferedOutputStream(it))
                } else {
                    ZipOutputStream(BufferedOutputStream(it))
                }
                // use closes the whole chain of streams, which also writes the archive's trailing
                // data.
                zipOutputStream.use { output ->
                    allFiles.filter { File(it).exists() }.forEach { file ->
                        val inputFile = File(file)
                        if(!gzip) {
                            (output as? ZipOutputStream)?.apply {
                                // Entries are named by file name only. Two inputs with the same
                                // name in different folders make putNextEntry throw a
                                // ZipException, an IOException, so the call returns false.
                                putNextEntry(ZipEntry(inputFile.name))
                                setLevel(9)
                            }
                        }
                        // Each file is copied with a 20 KiB (20480-byte) buffer.
                        inputFile.inputStream().use { input ->
                            input.copyTo(output, 20*1024)
                        }
                        output.flush()
                        if(!gzip) {
                            (output as? ZipOutputStream)?.closeEntry()
                        }
                    }
                }
            }
        } catch (ex:IOException) {
            HamsterLog.logError("ZipUtil","outputPath: $outputPath", ex)
            return false
        }
        return true
    }

    fun zipDirectory(dir:String, outputPath: String, gzip : Boolean = false) : Boolean {
        // listFiles returns null when dir is missing or is not a directory, so false is returned.
        // Subdirectories are skipped, not recursed into.
        val files = (File(dir).listFiles() ?: return false).asSequence().filter { it.exists()}.filter { it.isFile }.map { it.absolutePath }.toList()
        return zipPaths(files,outputPath,gzip)
    }

}
