package app.common

import android.app.Application
import android.text.TextUtils
import android.util.Log
import app.log5.Logger3
import app.report.AppLog
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import java.util.Locale

object Logger2 {
    private const val GARENA_TAG = "garena"
    private var enabled = true

    fun init(application: Application, enable: Boolean) {
        AppLog.setLogger(AppLogger())
        this.enabled = enable

        // FileLogger must be initialised before writeToFile is called.
        FileLogger.Companion.init(application)

        Logger3.init(application, enable)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private fun formatArgs(format: String, vararg args: Any?): String {
        // Locale.ENGLISH keeps numbers the same on every device. For example, "%.2f" with 1.5
        // gives "1.50" and never "1,50".
        return String.format(Locale.ENGLISH, format, *args)
    }

    private fun prefixTag(tag: String): String {
        // An empty tag logs as plain "garena". Any other tag becomes "garena-<tag>".
        return if (TextUtils.isEmpty(tag)) {
            GARENA_TAG
        } else "$GARENA_TAG-$tag"
    }

    private fun buildLogMessage(tag: String, string: String, throwable: Throwable?): String {
        return if (throwable != null) {
            // The file entry puts the full stack trace on a line after the message.
            tag + ": " + string + "\n" + " throwable: " + Log.getStackTraceString(throwable)
        } else {
            "$tag: $string"
        }
    }

    private fun writeToFile(tag: String, string: String, throwable: Throwable?) {
        val logMsg = buildLogMessage(tag, string, throwable)
        FileLogger.Companion.write(logMsg)
    }

    private fun logInternal(tag: String, string: String, throwable: Throwable?) {
        // When a throwable is given, Logger3 receives only the exception and the text goes to the
        // file alone. Without one, the text is sent as an error.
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

    fun debugFormat(tag: String, string: String, vararg args: Any) {
        printRaw(prefixTag(tag), formatArgs(string, *args))
    }

    fun warnFormat(tag: String, string: String, vararg args: Any) {
        warnInternal(prefixTag(tag), formatArgs(string, *args))
    }

    fun verboseFormat(tag: String, string: String, vararg args: Any) {
        verboseInternal(prefixTag(tag), formatArgs(string, *args))
    }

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
    fun errorWithThrowable(tag: String, string: String, throwable: Throwable) {
        logInternal(prefixTag(tag), string, throwable)
    }

    fun errorFormat(tag: String, string: String, vararg args: Any) {
        logInternal(prefixTag(tag), formatArgs(string, *args), null)
    }

    /**
     * 打印错误日志
     *
     * @param string    错误描述
     * @param throwable 异常
     */
    fun errorWithCause(string: String, throwable: Throwable) {
        logInternal(prefixTag(""), string, throwable)
    }

    /**
     * 打印错误信息，会在后面自动添加异常追踪信息。
     *
     * @param throwable 异常
     */
    fun errorThrowable(throwable: Throwable) {
        logInternal(prefixTag(""), "", throwable)
    }

    fun warn(string: String) {
        warnInternal(prefixTag(""), string)
    }

    fun debug(string: String) {
        // Debug output goes only to Logger3, never to the file, and carries the caller's method,
        // file and line.
        printRaw(prefixTag(""), string)
    }

    private fun printRaw(tag: String, string: String) {
        Logger3.debug(tag, "${callerLocation()}$string")
    }

    // Locates the frame that called into this logger, skipping the logger's own frames
    // and, when logging came through AppLogger, that bridge's frames as well.
    private fun callerLocation(): String {
        // The first frame from this class is taken, and the caller is assumed to be three frames
        // deeper. If that frame is AppLogger, two more frames are skipped. Moving printRaw's call
        // chain to a different depth breaks this offset.
        val stackTrace = Thread.currentThread().stackTrace
        var index = -1
        for (i in stackTrace.indices) {
            if (stackTrace[i].className == Logger2::class.java.name) {
                index = i + 3
                if (index < stackTrace.size && stackTrace[index].className == AppLogger::class.java.name) {
                    index += 2
                }
                break
            }
        }
        // If no frame from this class is found, or the offset runs past the stack, the prefix is
        // empty and the message is still logged.
        val caller = if (index != -1 && index < stackTrace.size) stackTrace[index] else null
        val s = if (caller != null) caller.methodName + "(" + caller.fileName + ":" + caller.lineNumber + "): " else ""
        return s
    }
}
