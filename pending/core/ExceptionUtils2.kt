/*
 * Extension helpers on Throwable: one prints the stack trace into a string buffer, the other
 * forwards a suppressed exception to a delegate.
 */
package core

import app.compat.RandomSourceProvider
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Returns the stack backtrace of this throwable as a string.
 */
@PublishedApi
internal fun Throwable.stackTraceToString(): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    printStackTrace(pw)
    pw.flush()
    return sw.toString()
}

@PublishedApi
internal fun Throwable.addSuppressed(exception: Throwable) {
    // The identity check skips suppressing a throwable into itself.
    if (this !== exception) {
        RandomSourceProvider.implementations.addSuppressed(this, exception)
    }
}
