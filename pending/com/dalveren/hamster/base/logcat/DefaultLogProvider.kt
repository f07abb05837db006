/*
 * Runs the logcat command on an I/O coroutine, copies its output into a file from a dedicated file
 * cache and hands that file's path back to the suspended caller. The background work and fetchLog
 * meet through a channel: the coroutine sends one string, either the log file's path or an empty
 * string when logs cannot be read or something fails, and fetchLog returns whatever it receives.
 */
package com.dalveren.hamster.base.logcat

import app.core.AppGlobals
import app.filecache.util.ensureDirExist
import app.filecache.util.find
import com.dalveren.android.filecache.service.CacheFile
import com.dalveren.android.filecache.service.FileCacheService
import com.dalveren.android.filecache.service.clean.FileCacheCleaner
import com.dalveren.android.filecache.service.clean.TriggerType
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.ThreadDispatchers
import app.permission3.PermissionChecker
import com.dalveren.hamster.base.utils.StreamReader
import com.dalveren.hamster.base.utils.VersionChecks
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class DefaultLogProvider : LogProvider {

    /**
     * Without custom arguments logcat is asked for its most recent 100 lines in the time format,
     * so the process dumps and exits instead of streaming.
     */
    private val defaultArgs = listOf("-t", "100", "-v", "time")

    private var customArgs: List<String> = emptyList()

    override suspend fun fetchLog(): String {

        val args = mutableListOf<String>().apply {
            add("logcat")
            // A non-empty customArgs replaces the defaults entirely rather than adding to them.
            if (customArgs.isEmpty()) {
                addAll(defaultArgs)
            } else {
                addAll(customArgs)
            }
        }

        // Rendezvous channel: send suspends until the receive at the end of fetchLog takes the
        // value, so every branch of the coroutine must send or the caller would wait forever.
        val channel = Channel<String>()
        GlobalScope.launch(ThreadDispatchers.io) {
            try {
                // Logs are read only when processing is enabled or the app holds READ_LOGS;
                // otherwise the empty string tells the caller no file was written.
                if (!VersionChecks.isProcessingEnabled() && !PermissionChecker(
                        AppGlobals.context).hasPermission(
                        "android.permission.READ_LOGS")) {
                    channel.send("")
                    return@launch
                }
                // execute logcat command
                val process = ProcessBuilder().command(args).redirectErrorStream(true).start()
                // The process output, with stderr merged in by redirectErrorStream, is read fully
                // into the cache file before the process is destroyed; any exception on the way is
                // turned into an empty result by the catch block.
                val logFile = loadFileCache().find("app_log", "log")
                StreamReader.instance.write(logFile.absolutePath, StreamReader.instance.read(
                        process.inputStream), false)
                process.destroy()
                channel.send(logFile.absolutePath)

            } catch (e: Exception) {
                HamsterLog.logException("LogcatFromJava", e)
                channel.send("")
            }
        }
        // Suspends until the I/O coroutine sends; an empty string means no log file is available.
        return channel.receive()
    }

    companion object {
        /**
         * The cache keeps at most 3 files, cleaned on fetch, and its directory is created before
         * `find` uses it.
         */
        private object LogcatFileCacheFactory : () -> CacheFile {
            override fun invoke(): CacheFile {
                val cache = FileCacheService.getOrCreate("LogCat",
                                                         true,
                                                         strategy = FileCacheCleaner.instance
                                                                 .createCountStrategy(
                                                                         TriggerType.FETCH,
                                                                         max = 3))
                cache.toFile().ensureDirExist()
                return cache
            }
        }

        private val fileCacheLazy = lazy(LogcatFileCacheFactory)

        private fun loadFileCache(): CacheFile {
            return fileCacheLazy.value
        }
    }

}
