/*
 * Tracks the app's activities through lifecycle callbacks, keeping a list of records for created
 * activities and a coarse UI state that moves between SETTLED, TRANSITING and BACKGROUND. Nothing
 * is tracked until start registers the monitor with the lifecycle dispatcher, which happens at
 * most once. Each state change is passed to every entry in listeners on a compute coroutine, so
 * listeners run off the callback thread and after the new state is already set. Records hold their
 * activities weakly, and page names taken from each activity's class feed currentPage, resumedPage
 * and dumpStack.
 */
package com.dalveren.hamster.base.pagestack

import android.app.Activity
import lifecycle.ActivityLifecycleAdapter
import lifecycle.ActivityLifecycleDispatcher
import app.perf.ComponentProvider
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.ThreadDispatchers
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UIStackMonitor : ActivityLifecycleAdapter() {

    /**
     * Guards start so the monitor is registered with the dispatcher at most once, even if start is
     * called from several threads.
     */
    private val started = AtomicBoolean(false)

    private val listeners = CopyOnWriteArrayList<StateChangeListener>()

    /**
     * Counts records added in onCreate and removed in onCancel; onDestroy leaves the list
     * untouched.
     */
    val stackSize: Int
        get() {
            return activityRecords.size
        }

    /**
     * Name of the page last passed to onResume; empty until the first resume.
     */
    var currentPage: String = ""
        private set

    /**
     * Cleared on every resume and set to the destroyed page's name in onDestroy, so it holds a
     * name only between a destroy and the next resume.
     */
    var resumedPage: String = ""
        private set

    private var state: UIStackState = UIStackState.SETTLED

    /**
     * Kept in creation order, oldest first; dumpStack walks it backwards.
     */
    private val activityRecords = arrayListOf<ActivityRecord>()

    /**
     * Records compare their WeakReference objects rather than the referents, so two records made
     * for the same activity are unequal; findRecord compares referents instead.
     */
    class ActivityRecord(val activity: WeakReference<Activity>,
                         var name: String,
                         val isTransparent: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is ActivityRecord) {
                return activity == other.activity && name == other.name && isTransparent == other.isTransparent
            }
            return false
        }

        override fun hashCode(): Int {
            var result = activity.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (if (isTransparent) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActivityLifeCycleData(activity=$activity, name=$name, isTransparentActivity=$isTransparent)"
        }
    }

    private fun findRecord(activity: Activity): ActivityRecord? {
        // Returns the first record whose referent is this activity; a record whose activity has
        // been collected never matches.
        return activityRecords.find { it.activity.get() == activity }
    }

    private fun createRecord(activity: Activity): ActivityRecord {
        // New records always start as not transparent.
        return ActivityRecord(WeakReference(activity), activity.getPageName(), false)
    }

    /**
     * ComponentProvider activities are named by their class, like any other activity.
     */
    private fun Activity.getPageName(): String {
        if (this is ComponentProvider) {
            // Pages provided by a ComponentProvider use their class name
            component
            return javaClass.simpleName
        }
        return javaClass.simpleName
    }

    fun start() {
        if (started.compareAndSet(false, true)) {
            registerLifecycle()
        }
    }

    private fun registerLifecycle() {
        if (HamsterLog.intLevel >= HamsterLogState.DEBUG.value) {
            HamsterLog.logger.debug("UIStackMonitor", "UIStackMonitor.start() is called")
        }
        ActivityLifecycleDispatcher.instance.register(this)
    }

    fun dumpStack(): String {
        return buildString {
            // Lists names newest first, each preceded by a newline; for records A, B, C created in
            // that order the result is "\nC\nB\nA", and an empty stack gives "".
            for (i in activityRecords.size - 1 downTo 0) {
                append("\n")
                append(activityRecords[i].name)
            }
        }
    }

    private fun toState(newState: UIStackState) {
        // Repeated requests for the current state, such as onStart then onResume both asking for
        // TRANSITING, notify listeners only once.
        if (state == newState) {
            return
        }
        val originState = state
        state = newState
        if (HamsterLog.intLevel >= HamsterLogState.DEBUG.value) {
            HamsterLog.logger.debug("UIStackMonitor", "[onStateChange] $originState to $newState")
        }
        // originState and newState are captured before the launch, so listeners see this
        // transition even if state changes again before they run.
        GlobalScope.launch(ThreadDispatchers.compute) {
            listeners.forEach {
                it.onStateChanged(originState, newState)
            }
        }
    }

    override fun onStart(activity: Activity) {
        toState(UIStackState.TRANSITING)
    }

    override fun onResume(activity: Activity) {
        currentPage = activity.getPageName()
        resumedPage = ""
        toState(UIStackState.TRANSITING)
    }

    override fun onStop(activity: Activity) {
        toState(UIStackState.BACKGROUND)
    }

    override fun onDestroy(activity: Activity) {
        resumedPage = activity.getPageName()
        toState(UIStackState.SETTLED)
    }

    override fun onCreate(activity: Activity) {
        activityRecords.add(createRecord(activity))
        // The first activity created does not count as a transition; stackSize already includes
        // the new record, so only later ones switch to TRANSITING.
        if (stackSize > 1) {
            toState(UIStackState.TRANSITING)
        }
    }

    override fun onCancel(activity: Activity) {
        // Removes only the first matching record and does nothing when the activity was never
        // recorded.
        val r = findRecord(activity)
        if (r != null) {
            activityRecords.remove(r)
        }
    }

    interface StateChangeListener {
        fun onStateChanged(originState: UIStackState,
                           targetState: UIStackState)
    }

}
