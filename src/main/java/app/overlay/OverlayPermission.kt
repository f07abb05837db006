/*
 * Answers whether the app may draw overlay windows: from API 23 it asks Settings.canDrawOverlays,
 * and on older releases it falls back to the reflective app-op check below.
 */
package app.overlay

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.provider.Settings

object OverlayPermission {

    @JvmStatic
    fun isOverlayPermitted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            checkOverlayAppOp(context)
        }
    }

    // Before API 23 the hidden AppOpsManager.checkOp is called through reflection; op 24 is the system alert window op.
    private fun checkOverlayAppOp(context: Context): Boolean {
        return try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val op = AppOpsManager::class.java
                .getMethod("checkOp", Int::class.java, Int::class.java, String::class.java)
            val result = op.invoke(appOps, 24, Binder.getCallingUid(), context.applicationContext.packageName)
            // A result of 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as not permitted.
            result == 0
        } catch (e: Exception) {
            // A missing method, a failed invoke or a failed cast all report the overlay as not
            // permitted rather than throwing.
            false
        }
    }
}
