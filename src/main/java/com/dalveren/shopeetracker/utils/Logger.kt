// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.utils

import android.util.Log

/**
 * The tracker's own log, written to android.util.Log under one tag. Debug output is printed only
 * while DEBUG is true; errors always are.
 */
object Logger {
    private const val TAG = "ShopeeTracker"

    @JvmField
    var DEBUG = true

    @JvmStatic
    fun debug(e: Throwable) {
        if (DEBUG) Log.d(TAG, e.message, e)
    }

    @JvmStatic
    fun debug(tag: String, message: String?) {
        // Unlike the other methods, this one writes under the caller's tag; a null message is
        // logged as empty text.
        if (DEBUG) Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun error(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    @JvmStatic
    fun error(message: String?) {
        Log.e(TAG, message ?: "")
    }
}
