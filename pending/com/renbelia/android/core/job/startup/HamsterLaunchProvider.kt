/*
 * Records the uptime at which this provider instance is constructed into
 * StartupModule.providerClassLoadMs. StartupReporter uses that time as the launch start below API
 * N, or on P and above when Process.getStartUptimeMillis() is 60000 or less. Every data operation
 * does nothing and returns null or zero.
 */
package com.renbelia.android.core.job.startup

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock

class HamsterLaunchProvider : ContentProvider() {

    /**
     * Runs at construction. The delegate keeps only the first non-negative write, so a later
     * provider instance cannot move the recorded time.
     */
    init {
        // Created early during process start; serves as a fallback launch start time.
        StartupModule.providerClassLoadMs = SystemClock.uptimeMillis()
    }

    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        return false
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
