/*
 * Draws one bar per entry of the sales list, scaled so the largest amount fills the padded height,
 * and turns a finger on the chart into a selected bar. setData replaces the list and clears the
 * selection. onDraw colours every bar normally while nothing is selected, and greys all but the
 * chosen bar otherwise. onTouchEvent maps the touch x to a slot with the same slotWidth that
 * drawing uses, so a touch always lands on the bar drawn under it.
 */
package com.ixtefen.android.ocha.presentation.view.report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.ochapos.th.R
import java.math.BigDecimal

/**
 * Bar chart of sales per day, the first bar being the day that starts at startTime. Touching a
 * bar reports its day (start time in milliseconds) and amount to the listener; lifting the finger
 * reports time 0.
 */
class DailySalesChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Null entries count as zero, both in bar height and in the amount reported to the listener.
     */
    private var sales: List<BigDecimal?> = emptyList()
    private var startTime = 0L
    /**
     * -1 means no bar is selected; any other value is an index into sales.
     */
    private var selected = -1
    private var listener: ((time: Long, amount: Float) -> Unit)? = null

    fun setListener(listener: (time: Long, amount: Float) -> Unit) {
        this.listener = listener
    }

    fun setData(sales: List<BigDecimal?>, startTime: Long) {
        this.sales = sales
        this.startTime = startTime
        selected = -1
        invalidate()
    }

    /**
     * Each entry gets an equal share of the width inside the padding. Example: width 700, padding
     * 50 on each side and 6 entries give a slot of 600 / 6 = 100.
     */
    private fun slotWidth(): Float = if (sales.isEmpty()) 0f else (width - paddingLeft - paddingRight).toFloat() / sales.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var max = BigDecimal.ZERO
        // max starts at zero, so a negative amount never becomes the maximum.
        for (sale in sales) if (sale != null && sale > max) max = sale
        // When no amount is above zero, nothing is drawn, which also avoids dividing by a zero
        // maximum.
        if (max.signum() <= 0) return
        val slot = slotWidth()
        // A bar takes 60% of its slot and is centred in it: a slot of 100 gives a bar 60 wide that
        // starts 20 into the slot.
        val barWidth = slot * 0.6f
        val bottom = (height - paddingBottom).toFloat()
        val chartHeight = (height - paddingTop - paddingBottom).toFloat()
        sales.forEachIndexed { i, sale ->
            val value = sale ?: BigDecimal.ZERO
            // Example: max 1000, value 250 and chartHeight 400 give a bar 100 high, drawn up from
            // the bottom padding.
            val barHeight = if (value.signum() > 0) value.toFloat() / max.toFloat() * chartHeight else 0f
            paint.color = ContextCompat.getColor(context,
                if (selected == -1 || selected == i) R.color.oc_dine_in_color else R.color.oc_unselected_dine_in_color)
            val left = paddingLeft + i * slot + (slot - barWidth) / 2
            canvas.drawRect(left, bottom - barHeight, left + barWidth, bottom, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (sales.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking the gesture while the finger slides along
                // the bars.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Example with slot 100 and paddingLeft 50: x = 260 gives (260 - 50) / 100 = 2.1,
                // so index 2. Touches left of the padding or past the last slot are clamped to the
                // first or last bar.
                val i = ((event.x - paddingLeft) / slotWidth()).toInt().coerceIn(0, sales.size - 1)
                // The listener fires only when the index changes, so moving within one bar does
                // not report it again.
                if (i != selected) {
                    selected = i
                    invalidate()
                    // Day i starts i whole days after startTime. Index 2, for example, reports
                    // startTime + 172,800,000.
                    listener?.invoke(startTime + i * DAY_MILLIS, (sales[i] ?: BigDecimal.ZERO).toFloat())
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                selected = -1
                invalidate()
                // Time 0 tells the listener that nothing is selected any more.
                listener?.invoke(0L, 0f)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
