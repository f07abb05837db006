/*
 * Builds android.resource URIs that point at a resource id inside the app's own package.
 */
package app.common

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.common.Logger2
import java.io.File

object ResourceUris {

    private val TAG = this.javaClass.simpleName

    fun getResourceUri(context: Context, resId: Int): Uri? {
        return try {
            Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        File.pathSeparator + File.separator + File.separator +
                        context.packageName + File.separator + resId
            )
        } catch (e: Exception) {
            Logger2.error("$TAG:$e")
            null
        }
    }
}
