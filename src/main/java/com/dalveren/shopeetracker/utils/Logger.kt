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
