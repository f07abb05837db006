/*
 * Creates four tagged floating windows, main, list, detail and clear, when the object is first
 * used, then hides them all and switches between them by tag. Most show methods call hideAll
 * first, so one panel is started at a time. showClear starts the clear panel without hiding the
 * others. The views are kept as fields so their content can be refreshed before a window starts.
 * Refreshes are posted to the main looper.
 */
package app.validator

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.floatwindow.FloatWindow
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.validator.TrackingValidateKit
import com.dalveren.validator.floatwindow.enums.EMoveType
import com.dalveren.validator.floatwindow.enums.EScreen
import com.dalveren.validator.validationView.ValidationClearView
import com.dalveren.validator.validationView.ValidationDetailView
import com.dalveren.validator.validationView.ValidationFilterActivity
import com.dalveren.validator.validationView.ValidationListView
import com.dalveren.validator.validationView.ValidationMainView

object ValidatorManager {
    private val mainView = ValidationMainView(context)
    private val listView = ValidationListView(context)
    private val detailView = ValidationDetailView(context)
    private val clearView = ValidationClearView(context)
    /**
     * These must match the tags given to setTag in init, because hideAll stops windows only by
     * these names.
     */
    private val tabNames = listOf("main", "list", "detail", "clear")

    init {
        FloatWindow.builder(context)
            .view(mainView)
            .setDraggable(true)
            .setShowDuration(300)
            .setHideDuration(300)
            .setAnimDuration(200)
            .setMoveType(EMoveType.SLIDE)
            .setTag("main")
            .show()
        FloatWindow.builder(context)
            .view(listView)
            .setWidthRatio(EScreen.WIDTH, 1f)
            .setHeightRatio(EScreen.HEIGHT, 0.3f)
            .setAnimDuration(200)
            .setMoveType(EMoveType.SLIDE)
            .setDraggable(true)
            .setTag("list")
            .show()
        FloatWindow.builder(context)
            .view(detailView)
            .setWidthRatio(EScreen.WIDTH, 1f)
            .setHeightRatio(EScreen.HEIGHT, 0.3f)
            .setAnimDuration(200)
            .setMoveType(EMoveType.SLIDE)
            .setDraggable(true)
            .setTag("detail")
            .show()
        FloatWindow.builder(context)
            .view(clearView)
            .setWidthRatio(EScreen.WIDTH, 0.8f)
            .setOffset(EScreen.WIDTH, 0.1f)
            .setAnimDuration(400)
            .setMoveType(EMoveType.INACTIVE)
            .setDraggable(true)
            .setTag("clear")
            .show()
        // Each builder shows its window, and this then stops them all, so nothing is visible until
        // a show method starts one.
        hideAll()
    }

    fun showMain() {
        hideAll()
        mainView.updateSummary()
        FloatWindow.find("main").start()
    }

    fun showList() {
        hideAll()
        FloatWindow.find("list").start()
    }

    fun refreshList() {
        listView.loadResults()
    }

    /**
     * This does not call hideAll, so the clear panel appears over whichever window is already
     * showing.
     */
    fun showClear() {
        FloatWindow.find("clear").start()
    }

    fun hideClear() {
        FloatWindow.find("clear").stop()
    }

    /**
     * The handler is bound to the main looper, so a refresh posted from any thread updates the
     * views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val refreshTask = Runnable {
        refreshMainAndList()
    }

    private fun refreshMainAndList() {
        mainView.updateSummary()
        listView.loadResults()
    }

    fun refreshIfEnabled() {
        // This returns without posting when the validator is disabled. Otherwise each call posts
        // the same Runnable again, so repeated calls queue repeated refreshes.
        if (!TrackingValidateKit.validatorEnable) return
        handler.post(refreshTask)
    }

    fun showDetail(string: String, isPickerResultEvent: Boolean) {
        hideAll()
        detailView.setContent(string, isPickerResultEvent)
        FloatWindow.find("detail").start()
    }

    fun showFilter() {
        hideAll()
        val intent = Intent(context, ValidationFilterActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun hideAll() {
        tabNames.forEach {
            // The ?. skips any tag for which FloatWindow.find returns null.
            FloatWindow.find(it)?.stop()
        }
    }

    /**
     * Each access fetches the context from ShopeeTracker again instead of storing it.
     */
    private val context: Context
        get() = ShopeeTracker.getInstance()
            .context
}
