/*
 * Reports whether the app holds a permission. It uses checkCallingOrSelfPermission below Android M
 * and ContextCompat.checkSelfPermission from M onward, and calls on one instance are synchronized.
 */
package app.permission3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class PermissionChecker(private val context: Context) {

    @Synchronized
    fun hasPermission(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
}
