/*
 * Ties page view timing to activity callbacks: resume starts a page view, pause ends it, and
 * destroy discards it. Every other callback, including app foreground and background, does
 * nothing.
 */
package tracker.lifecycle

import android.app.Activity
import com.dalveren.shopeetracker.callbacks.TrackerLifecycleCallbacks
import app.tracking.PageTracker

class ActivityLifecycleListener : TrackerLifecycleCallbacks.Listener {


    override fun onActivityCreated(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        PageTracker.onViewStart(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        PageTracker.onViewEnd(activity)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Pause always comes before destroy, so the view has already ended here.
        PageTracker.discardView(activity)
    }

    override fun onAppInForeground(topActivity: Activity?) {

    }

    override fun onAppInBackground(topActivity: Activity?) {

    }

}
