/*
 * Keeps only the application context taken from the context it is given.
 */
package app.context

import android.content.Context

internal class AppContextHolder(context: Context) {
    private val appContext: Context = context.applicationContext
}
