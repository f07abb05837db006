/*
 * Drops clicks that arrive within one second of the last accepted click. Example: a click accepted
 * at 5000 ms means 5600 is dropped without resetting the window, and 6000 passes.
 */
package app.common

import android.os.SystemClock
import android.view.View

class ThrottledClickListener(
    private val clickListener: View.OnClickListener
) : View.OnClickListener {

    private var lastClickTime = 0L
    private var intervalMillis = 1000L

    override fun onClick(v: View) {
        if (SystemClock.uptimeMillis() - lastClickTime < intervalMillis) return
        lastClickTime = SystemClock.uptimeMillis()
        clickListener.onClick(v)
    }
}
