// Stand-in for the monitoring SDK's preference helper (not in this project): the SDK's own shared
// preferences file.
package com.dalveren.hamster.base.utils

import android.content.Context
import android.content.SharedPreferences
import app.core.AppGlobals

object PreferenceUtil {
    fun getPreferences(): SharedPreferences =
            AppGlobals.context.getSharedPreferences("hamster_sdk", Context.MODE_PRIVATE)
}
