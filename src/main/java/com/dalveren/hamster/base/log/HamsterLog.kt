/*
 * Filters log calls by a configurable level and forwards the ones that pass to a Logger2, which by
 * default writes to Android's Log under the tag Hamster. Each public method compares intLevel, a
 * number cached from the current HamsterLogState, with a fixed threshold before delegating, and
 * setLevel keeps both fields in step. logError and logException route through warning, adding a
 * full stack trace once AppGlobals is initialized.
 */
package com.dalveren.hamster.base.log

import android.util.Log
import app.core.AppGlobals
import app.log3.Logger2
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.utils.StringJoiner

object HamsterLog : Logger2 {

    private var level: HamsterLogState = HamsterLogState.WARN

    /**
     * Numeric level read on every log call and by callers such as UIStackMonitor; only setLevel
     * changes it, together with level.
     */
    var intLevel: Int = level.value
        private set

    /**
     * Volatile so a read from any thread sees the current logger.
     */
    @Volatile
    var logger: Logger2 = object : Logger2 {
        override fun verbose(tag: String, vararg args: String) {
            Log.i("Hamster", formatMessage(tag, args))
        }

        override fun debug(tag: String, vararg args: String) {
            Log.d("Hamster", formatMessage(tag, args))
        }

        override fun info(tag: String, vararg args: String) {
            Log.w("Hamster", formatMessage(tag, args))
        }

        override fun warning(tag: String, vararg args: String) {
            Log.e("Hamster", formatMessage(tag, args))
        }

        override fun error(tag: String, vararg args: String) {
            Log.v("Hamster", formatMessage(tag, args))
        }

    }
        private set

    override fun verbose(tag: String, vararg args: String) {
        // A call passes when intLevel is at least the method's threshold, so a larger level value
        // lets more calls through.
        if (intLevel >= HamsterLogState.INFO.value) logger.verbose(tag, *args)
    }


    override fun debug(tag: String, vararg args: String) {
        if (intLevel >= HamsterLogState.DEBUG.value) logger.debug(tag, *args)
    }


    override fun info(tag: String, vararg args: String) {
        if (intLevel >= HamsterLogState.WARN.value) logger.info(tag, *args)
    }

    override fun warning(tag: String, vararg args: String) {
        if (intLevel >= HamsterLogState.ERROR.value) logger.warning(tag, *args)
    }

    override fun error(tag: String, vararg args: String) {
        if (intLevel >= HamsterLogState.VERBOSE.value) logger.error(tag, *args)
    }

    fun logError(tag: String, message: String?, throwable: Throwable?) {
        // With neither message nor throwable, an initialized app throws RuntimeException; before
        // initialization the call goes on and logs two empty strings.
        if (message == null && throwable == null) {
            if (AppGlobals.initialized)
                throw RuntimeException("Empty error log print, make sure there is any error content or throwable to print.")
        }
        if (AppGlobals.initialized) {
            // Log.getStackTraceString returns an empty string for a null throwable, so a
            // message-only error still logs.
            warning(tag, message ?: "", Log.getStackTraceString(throwable))
        } else {
            // Before initialization only the throwable's message is logged, without a stack trace.
            warning(tag,
                    message ?: "",
                    throwable?.message ?: "")
        }
    }

    fun logException(tag: String,
                     throwable: Throwable?) = logError(tag,
                                                       null,
                                                       throwable)

    fun formatMessage(tag: String,
                      args: Array<out String>): String {
        val current = Thread.currentThread()
        // For tag "Net" on thread 12 the result starts with "<Net>[T:12]", followed by the
        // arguments as joined by StringJoiner.
        return "<$tag>[T:${current.id}]${StringJoiner.joinStrings(args)}"
    }

    fun updateLevel(state: HamsterLogState) = setLevel(state)

    /**
     * Updates the enum and its cached number together so intLevel never disagrees with level.
     */
    fun setLevel(level: HamsterLogState) {
        HamsterLog.level = level
        intLevel = level.value
    }

}
