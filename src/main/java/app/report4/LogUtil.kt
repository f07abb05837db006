/*
 * Once AppGlobals.initialized is set, a reported throwable is rethrown to the caller; before that,
 * it is only logged through HamsterLog.
 */
package app.report4

import app.core.AppGlobals
import com.dalveren.hamster.base.log.HamsterLog

object LogUtil {

    fun report(throwable: Throwable) {
        if (AppGlobals.initialized) {
            throw throwable
        } else {
            HamsterLog.logException("HamsterError", throwable)
        }
    }

    fun reportRuntimeError(msg: String) {
        report(RuntimeException(msg))
    }

    fun reportIllegalState(msg: String) {
        report(IllegalStateException(msg))
    }
}
