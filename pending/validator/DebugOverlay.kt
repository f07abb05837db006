/*
 * Shows two floating debug windows, a header and a state panel, which are created once when the
 * object is first used. Each window is registered in FloatWindowManager under a tag, and the show,
 * hide and restore methods use that tag to find it again. All views and sizes use the tracker
 * instance's context.
 */
package validator

import android.content.Context
import android.util.TypedValue
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.validator.debugView.DebugHeaderView
import com.dalveren.validator.debugView.DebugStateView
import com.dalveren.validator.floatwindow.enums.EMoveType
import com.dalveren.validator.floatwindow.enums.EScreen
import floatwindow.FloatWindowManager
import screen.ScreenUtils

object DebugOverlay {
    private val viewTags = listOf("header", "state")

    private val headerView = DebugHeaderView(trackerContext)
    private val stateView = DebugStateView(trackerContext)

    init {
        val screenWidth = ScreenUtils.screenWidth(trackerContext)
        val screenHeight = ScreenUtils.screenHeight(trackerContext)

        // header view
        FloatWindowManager.create(trackerContext)
            .setView(headerView)
            .setDraggable(true)
            .setSize(EScreen.WIDTH, 1f)
            .setStartX(200)
            .setY(200)
            .setMoveType(EMoveType.SLIDE)
            .setTag(viewTags[0])
            .show()

        // state view, centered on screen
        val windowWidth = dpToPx(320.0f, trackerContext).toInt()
        val windowHeight = dpToPx(180.0f, trackerContext).toInt()
        // Centering example: with a 1080 px wide screen and a 960 px window (320 dp at density 3),
        // x is (1080 - 960) / 2 = 60.
        FloatWindowManager.create(trackerContext)
            .setView(stateView)
            .setWidth(windowWidth)
            .setX((screenWidth - windowWidth) / 2)
            .setY((screenHeight - windowHeight) / 2)
            .setMoveType(EMoveType.INACTIVE)
            .setDraggable(true)
            .setTag(viewTags[1])
            .show()
        restoreAll()
    }

    fun restoreAll() {
        // A tag with no window is skipped here, while the show and hide methods below use !! and
        // throw NullPointerException instead.
        viewTags.forEach {
            FloatWindowManager.find(it)?.start()
        }
    }

    private fun dpToPx(dp: Float, context: Context): Float {
        val metrics = context.resources.displayMetrics
        // This multiplies by the display density, so 180 dp at density 2.0 gives 360 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    /**
     * It is a getter with no backing field, so the fields and init block above can use it even
     * though it is declared later.
     */
    private val trackerContext: Context get() = ShopeeTracker.getInstance().context

    fun showState() {
        FloatWindowManager.find(viewTags[1])!!.start()
    }

    fun showHeader() {
        FloatWindowManager.find(viewTags[0])!!.start()
    }

    fun hideState() {
        FloatWindowManager.find(viewTags[1])!!.stop()
    }
}
