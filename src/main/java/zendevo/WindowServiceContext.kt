/*
 * Applies a theme to a wrapped context and returns the given object for window service requests;
 * every other service name goes to the wrapped context.
 */
package zendevo

import android.content.Context
import android.view.ContextThemeWrapper

class WindowServiceContext(
        context: Context,
        private val mWindowService: Any?,
        themeResId: Int
) : ContextThemeWrapper(context, themeResId) {

    override fun getSystemService(name: String): Any? {
        if (Context.WINDOW_SERVICE == name) return mWindowService
        return super.getSystemService(name)
    }
}
