/*
 * Sends the app's log calls to Logger3 at the matching level and, except at debug level, also to
 * FileLogger as one text line. Every tag is prefixed with a base tag. Debug output goes only
 * through printRaw: debugLogEnabled gates it, and it is prefixed with the caller's method, file
 * and line taken from the stack. init wires AppLog to an AppLogger bridge and starts FileLogger
 * and Logger3. The many public overloads differ only in tag, formatting and level.
 */
package app.common

import android.app.Application
import android.text.TextUtils
import android.util.Log
import app.log5.Logger3
import app.report.AppLog
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import java.util.Locale

object Logger2 {
    /**
     * Base tag: each tag passed to Logger3 or FileLogger begins with it.
     */
    private const val GARENA_TAG = "garena"
    /**
     * Kept so that the one-argument init can reuse it. setEnabled only changes this value, which
     * reaches Logger3 on the next init call.
     */
    private var enabled = true

    /**
     * When false, debug output (everything through printRaw) is dropped.
     */
    @JvmField
    var debugLogEnabled = true

    /**
     * Error, warn, verbose and info entries go both to Logger3 and to FileLogger, so both are
     * started here with the AppLog bridge.
     */
    @JvmStatic
    fun init(application: Application, enable: Boolean) {
        AppLog.setLogger(AppLogger())
        this.enabled = enable

        FileLogger.Companion.init(application)

        Logger3.init(application, enable)
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Unlike formatMessage, this formats without checks, so a format that does not fit its
     * arguments throws out of debugFormat, warnFormat and verboseFormat. Locale.ENGLISH keeps
     * digits and separators independent of the device locale.
     */
    private fun formatArgs(format: String, vararg args: Any?): String {
        return String.format(Locale.ENGLISH, format, *args)
    }

    /**
     * An empty tag yields the base tag alone. A tag "pay" yields the base tag, a hyphen, then
     * "pay".
     */
    private fun prefixTag(tag: String): String {
        return if (TextUtils.isEmpty(tag)) {
            GARENA_TAG
        } else "$GARENA_TAG-$tag"
    }

    /**
     * With a throwable, its stack trace follows the message on a new line.
     */
    private fun buildLogMessage(tag: String, string: String, throwable: Throwable?): String {
        return if (throwable != null) {
            tag + ": " + string + "\n" + " throwable: " + Log.getStackTraceString(throwable)
        } else {
            "$tag: $string"
        }
    }

    private fun writeToFile(tag: String, string: String, throwable: Throwable?) {
        val logMsg = buildLogMessage(tag, string, throwable)
        FileLogger.Companion.log2(logMsg)
    }

    /**
     * With a throwable, Logger3 receives only the throwable, so the message text reaches only the
     * file. Without one, the message goes to Logger3 as an error.
     */
    private fun logInternal(tag: String, string: String, throwable: Throwable?) {
        if (throwable != null) {
            Logger3.exception(tag, throwable)
        } else {
            Logger3.error(tag, string)
        }
        writeToFile(tag, string, throwable)
    }

    private fun warnInternal(tag: String, string: String) {
        Logger3.warn(tag, string)
        writeToFile(tag, string, null)
    }

    private fun verboseInternal(tag: String, string: String) {
        Logger3.verbose(tag, string)
        writeToFile(tag, string, null)
    }

    /**
     * Goes through printRaw, so it is dropped when debugLogEnabled is false and is never written
     * to the file.
     */
    @JvmStatic
    fun debugFormat(tag: String, string: String, vararg args: Any?) {
        printRaw(prefixTag(tag), formatArgs(string, *args))
    }

    @JvmStatic
    fun warnFormat(tag: String, string: String, vararg args: Any?) {
        warnInternal(prefixTag(tag), formatArgs(string, *args))
    }

    @JvmStatic
    fun verboseFormat(tag: String, string: String, vararg args: Any?) {
        verboseInternal(prefixTag(tag), formatArgs(string, *args))
    }

    @JvmStatic
    fun error(string: String) {
        logInternal(prefixTag(""), string, null)
    }

    /**
     * 打印指定`tag`的错误信息，会在后面自动添加异常追踪信息。
     *
     * @param tag       模块标记
     * @param string    错误描述
     * @param throwable 异常
     */
    @JvmStatic
    fun errorWithThrowable(tag: String, string: String, throwable: Throwable?) {
        logInternal(prefixTag(tag), string, throwable)
    }

    @JvmStatic
    fun errorFormat(tag: String, string: String, vararg args: Any?) {
        logInternal(prefixTag(tag), formatArgs(string, *args), null)
    }

    /**
     * 打印错误日志
     *
     * @param string    错误描述
     * @param throwable 异常
     */
    @JvmStatic
    fun errorWithCause(string: String, throwable: Throwable?) {
        logInternal(prefixTag(""), string, throwable)
    }

    /**
     * 打印错误信息，会在后面自动添加异常追踪信息。
     *
     * @param throwable 异常
     */
    @JvmStatic
    fun errorThrowable(throwable: Throwable?) {
        logInternal(prefixTag(""), "", throwable)
    }

    @JvmStatic
    fun warn(string: String) {
        warnInternal(prefixTag(""), string)
    }

    @JvmStatic
    fun debug(string: String) {
        printRaw(prefixTag(""), string)
    }

    /**
     * This is the single debug path: nothing here is written to FileLogger. The message gets a
     * caller prefix such as "onCreate(MainActivity.kt:42): ".
     */
    @JvmStatic
    fun printRaw(tag: String, string: String) {
        if (!debugLogEnabled) return
        Logger3.debug(tag, "${callerLocation()}$string")
    }

    // Locates the frame that called into this logger, skipping the logger's own frames
    // and, when logging came through AppLogger, that bridge's frames as well.
    private fun callerLocation(): String {
        // The caller is the first frame after this class's own frames, however deep the call
        // into printRaw went. If that frame is AppLogger, two more frames are skipped.
        val stackTrace = Thread.currentThread().stackTrace
        // Stays -1 when no frame belongs to this class, which yields an empty prefix.
        var index = -1
        for (i in stackTrace.indices) {
            if (stackTrace[i].className == Logger2::class.java.name) {
                // The loop moves past every consecutive frame of this class. For example, debug →
                // printRaw → callerLocation ends on the frame that called debug.
                index = i + 1
                while (index < stackTrace.size && stackTrace[index].className == Logger2::class.java.name) {
                    index++
                }
                // When the call came through the AppLogger bridge, its frame and the frame after
                // it are both skipped.
                if (index < stackTrace.size && stackTrace[index].className == AppLogger::class.java.name) {
                    index += 2
                }
                break
            }
        }
        // If skipping runs past the end of the trace, no location is added.
        val caller = if (index != -1 && index < stackTrace.size) stackTrace[index] else null
        val s = if (caller != null) caller.methodName + "(" + caller.fileName + ":" + caller.lineNumber + "): " else ""
        return s
    }

    /**
     * Reuses the stored flag. Calling setEnabled(false) and then init(app) starts Logger3
     * disabled.
     */
    @JvmStatic
    fun init(application: Application) {
        init(application, enabled)
    }

    // Static front used by callers that pass a format and its arguments, or a tag and a message:
    // both go out under the plain tag.

    @JvmStatic
    fun debug(format: String, vararg args: Any?) {
        // debug, d, log, logFormat and logMessage all log at debug level through printRaw, so none
        // of them reach the file.
        printRaw(prefixTag(""), formatMessage(format, *args))
    }

    @JvmStatic
    fun d(format: String, vararg args: Any?) {
        printRaw(prefixTag(""), formatMessage(format, *args))
    }

    @JvmStatic
    fun de(tag: String, string: String) {
        printRaw(prefixTag(tag), string)
    }

    @JvmStatic
    fun log(format: String, vararg args: Any?) {
        printRaw(prefixTag(""), formatMessage(format, *args))
    }

    /**
     * Unlike log(format), this overload logs at error level and writes to the file.
     */
    @JvmStatic
    fun log(throwable: Throwable?) {
        logInternal(prefixTag(""), "", throwable)
    }

    @JvmStatic
    fun logFormat(format: String, vararg args: Any?) {
        printRaw(prefixTag(""), formatMessage(format, *args))
    }

    @JvmStatic
    fun logMessage(string: String) {
        printRaw(prefixTag(""), string)
    }

    /**
     * Info-level calls go to Logger3.info and the file.
     */
    @JvmStatic
    fun info(format: String, vararg args: Any?) {
        infoInternal(prefixTag(""), formatMessage(format, *args))
    }

    @JvmStatic
    fun i(format: String, vararg args: Any?) {
        infoInternal(prefixTag(""), formatMessage(format, *args))
    }

    @JvmStatic
    fun logInfo(string: String) {
        infoInternal(prefixTag(""), string)
    }

    @JvmStatic
    fun warn(format: String, vararg args: Any?) {
        warnInternal(prefixTag(""), formatMessage(format, *args))
    }

    @JvmStatic
    fun warning(string: String) {
        warnInternal(prefixTag(""), string)
    }

    /**
     * With no arguments, formatMessage returns the text unchanged, so a literal "%" in the message
     * cannot throw.
     */
    @JvmStatic
    fun error(format: String, vararg args: Any?) {
        logInternal(prefixTag(""), formatMessage(format, *args), null)
    }

    @JvmStatic
    fun error(string: String, throwable: Throwable?) {
        logInternal(prefixTag(""), string, throwable)
    }

    @JvmStatic
    fun error(tag: String, string: String, throwable: Throwable?) {
        logInternal(prefixTag(tag), string, throwable)
    }

    @JvmStatic
    fun error(throwable: Throwable?) {
        logInternal(prefixTag(""), "", throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable?) {
        logInternal(prefixTag(""), "", throwable)
    }

    @JvmStatic
    fun e(format: String, vararg args: Any?) {
        logInternal(prefixTag(""), formatMessage(format, *args), null)
    }

    @JvmStatic
    fun e(tag: String, string: String, throwable: Throwable?) {
        logInternal(prefixTag(tag), string, throwable)
    }

    @JvmStatic
    fun errorMessage(tag: String, string: String) {
        logInternal(prefixTag(tag), string, null)
    }

    /**
     * A null detail prints as text: "Save failed" with null gives "Save failed: null".
     */
    @JvmStatic
    fun errorWithMessage(tag: String, string: String, detail: String?) {
        logInternal(prefixTag(tag), "$string: $detail", null)
    }

    @JvmStatic
    fun logError(throwable: Throwable?) {
        logInternal(prefixTag(""), "", throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        logInternal(prefixTag(""), "", throwable)
    }

    @JvmStatic
    fun logException(tag: String, throwable: Throwable?) {
        logInternal(prefixTag(tag), "", throwable)
    }

    /**
     * Logged at error level like the error overloads.
     */
    @JvmStatic
    fun report(string: String) {
        logInternal(prefixTag(""), string, null)
    }

    private fun infoInternal(tag: String, string: String) {
        Logger3.info(tag, string)
        writeToFile(tag, string, null)
    }

    /**
     * With arguments the message is a format; a message with no format specifiers is a tag or a
     * prefix, and the arguments follow it after a space. A format the arguments don't fit is kept
     * as given, so logging never throws.
     */
    private fun formatMessage(format: String, vararg args: Any?): String {
        if (args.isEmpty()) return format
        // ("user", 5) gives "user 5".
        if (!format.contains('%')) return format + " " + args.joinToString(" ")
        return try {
            String.format(Locale.ENGLISH, format, *args)
        } catch (e: java.util.IllegalFormatException) {
            // ("%d items", "x") does not fit the %d conversion and gives "%d items x".
            format + " " + args.joinToString(" ")
        }
    }
}
