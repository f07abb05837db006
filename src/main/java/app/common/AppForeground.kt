/*
 * Tracks whether any activity of the application is started and tells registered listeners when
 * that changes. register installs lifecycle callbacks that count started activities and call
 * dispatchForeground on the first start and on the last stop. dispatchForeground records the state
 * and then calls each listener in insertion order. Listeners live in a plain LinkedList, so
 * adding, removing and dispatching are all expected on the main thread.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.MainThread
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

object AppForeground {

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }

    @MainThread
    fun addListener(listener: ForegroundListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @MainThread
    fun removeListener(listener: ForegroundListener) {
        listeners.remove(listener)
    }

    /**
     * Only a newly added listener receives the current state at once, and a duplicate is ignored
     * without any callback. Before any activity has started, the state reported is background.
     */
    @MainThread
    fun addListenerNotifying(listener: ForegroundListener, notify: Boolean) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            if (notify) {
                if (isForeground) {
                    listener.onForeground()
                } else {
                    listener.onBackground()
                }
            }
        }
    }

    fun isForegroundNow(): Boolean {
        return isForeground
    }

    private val listeners = LinkedList<ForegroundListener>()
    private var isForeground = false

    @MainThread
    fun register(application: Application) {
        // Call this once: each call registers its own counter, and every counter would dispatch
        // the same transitions again.
        application.registerActivityLifecycleCallbacks(ForegroundCallbacks())
    }

    private fun dispatchForeground(isForeground: Boolean) {
        this.isForeground = isForeground
        if (isForeground) {
            // The for loop uses a fail-fast iterator, so a listener must not add or remove
            // listeners from inside its callback.
            for (listener in listeners) {
                listener.onForeground()
            }
        } else {
            for (listener in listeners) {
                listener.onBackground()
            }
        }
    }

    private class ForegroundCallbacks : Application.ActivityLifecycleCallbacks {

        private val activityCount = AtomicInteger(0)

        override fun onActivityStarted(activity: Activity) {
            val count = activityCount.incrementAndGet()
            if (count == 1) dispatchForeground(true)
        }

        override fun onActivityStopped(activity: Activity) {
            val count = activityCount.decrementAndGet()
            if (count == 0) dispatchForeground(false)
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    }
}
