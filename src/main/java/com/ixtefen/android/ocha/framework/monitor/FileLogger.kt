package com.ixtefen.android.ocha.framework.monitor

import android.app.Application
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.log5.Logger3
import app.model.version.ServerUrls
import com.facebook.stetho.common.ProcessUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Adapts OkHttp's interceptor logger so HTTP traces go through the same file log as log2; null
 * messages are dropped.
 */
class FileLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String?) {
        if (message == null) return
        log2(message)
    }

    /**
     * Daily WorkManager job that processes earlier log files; it runs only after init has set the
     * logger, otherwise it does nothing but still reports success.
     */
    class ProcessPrevLogWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
        override fun doWork(): Result {
            log2("process previous log worker work.")
            logger?.sendProcessPrevLogRequest(applicationContext)
            return Result.success()
        }
    }


    companion object {
        private var logger: FileLoggerService.Companion? = null
        private var application: Application? = null

        private var enabled = false

        /**
         * Count the time spent from now till next midnight, this will be the delay
         * we used to kick off the periodic worker
         */
        private fun computeInitialDelay(): Long {
            val currentTime = Calendar.getInstance()
            val nextMidnight = Calendar.getInstance()
            // next midnight
            nextMidnight.add(Calendar.DAY_OF_YEAR, 1)
            nextMidnight[Calendar.HOUR_OF_DAY] = 0
            nextMidnight[Calendar.MINUTE] = 0
            nextMidnight[Calendar.SECOND] = 0
            nextMidnight[Calendar.MILLISECOND] = 0
            // Example: at 23:30:00.000 the delta is 1,800,000 ms. Calendar handles month and year
            // rollover in the add above.
            val delta = nextMidnight.timeInMillis - currentTime.timeInMillis
            log2("process log worker initial delay is $delta")
            return delta
        }

        /**
         * Enqueue the process PrevLog Worker
         */
        private fun enqueueWorker(context: Context) {
            // Processes earlier logs right away as well, so a fresh start does not wait until the
            // first midnight run.
            logger?.sendProcessPrevLogRequest(context)

            // Runs once a day, starting at the next midnight
            val processPrevLogWorker = PeriodicWorkRequest.Builder(ProcessPrevLogWorker::class.java, 1L, TimeUnit.DAYS)
                    .setInitialDelay(computeInitialDelay(), TimeUnit.MILLISECONDS)
                    .build()
            // REPLACE resets the schedule on every start, so the initial delay is always measured
            // from the latest launch to the next midnight.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("processPreviousLog", ExistingPeriodicWorkPolicy.REPLACE, processPrevLogWorker)
        }

        fun init(ctx: Application) {
            setApplication(ctx)
            logger = FileLoggerService.Companion
            // Only the main process enqueues the worker; other processes (name contains ':') just set the enabled flag
            val processName = ProcessUtil.getProcessName()
            // Only secondary processes set the enabled flag; in the main process it stays false
            // unless setEnabled is called.
            if (processName != null && processName.contains(":")) {
                setEnabled(true)
            } else {
                enqueueWorker(ctx)
            }

        }

        fun log2(log: String?) {
            if (log == null) return
            // Does nothing before init, since logger is still null.
            logger?.writeLog(application, log, false, isEnabled())
        }

        fun setMode(off: Boolean) {
            logger?.sendSwitchRequest(application, off)
        }


        fun uploadLog(endTime: Long, direct: Boolean, token: String, shopId: Long, deviceId: Long, tables: ArrayList<String>?) {
            // Passes 0 as the range start, so this uploads from the beginning up to endTime,
            // unlike uploadLogRange.
            logger?.sendExportRequest(application, direct, 0, endTime, shopId, deviceId, token, ServerUrls.primaryEnv, tables)

            // Also uploads the Logger3 logs; its result is only recorded through onUploaded.
            Logger3.uploadLog(shopId, ::onUploaded)
        }


        private fun onUploaded(success: Boolean) {
            Logger3.log("Logger", "upload log, result=$success")
        }

        /**
         * Upload log to specified time range
         * @param startTime
         * @param endTime
         * @param direct
         * @param token Auth Token
         * @param shopId
         * @param deviceId
         * @param tables
         */
        fun uploadLogRange(startTime: Long, endTime: Long, direct: Boolean, token: String, shopId: Long, deviceId: Long, tables: ArrayList<String>) {
            logger?.sendExportRequest(application, direct, startTime, endTime, shopId, deviceId, token, ServerUrls.primaryEnv, tables)
        }

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun isEnabled(): Boolean {
            return enabled
        }

        fun setApplication(application: Application) {
            this.application = application
        }
    }

}
