/*
 * Keeps the series list indexed by hour of day and a separate list of the hours on screen, in
 * display order. Drawing and touch handling both walk the display list and look up each hour in
 * the series. onDraw scales every bar against the tallest shown total, and onTouchEvent maps a
 * touch x to a display slot. The selected hour is the only touch state; setData and clearSelection
 * reset it.
 */
package com.ixtefen.android.ocha.presentation.view.report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import java.math.BigDecimal

/**
 * Stacked bar chart of sales per hour of the day: one bar per hour, each bar made of the parts of
 * its series. The hours from startHour to endHour (wrapping past midnight; equal hours mean the
 * whole day) are shown. Touching a bar selects it and reports it to the listener; touching beside
 * the bars reports hour -1.
 */
class AverageHourlySalesChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** One hour: its parts, their labels and color resources, and the bar's total. */
    class Series {
        var sales: MutableList<BigDecimal> = ArrayList()
        val labels: MutableList<String> = ArrayList()
        /**
         * Both color lists hold color resource ids, resolved when drawing. A part with no color at
         * its index keeps the previous paint color.
         */
        val colors: MutableList<Int> = ArrayList()
        val unselectedColors: MutableList<Int> = ArrayList()
        var total: BigDecimal = BigDecimal.ZERO
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var series: List<Series> = emptyList()
    private var hours: List<Int> = emptyList()
    private var selectedHour = -1
    private var listener: ((hour: Int, series: Series?, touchX: Float, touchY: Float) -> Unit)? = null

    fun setListener(listener: (hour: Int, series: Series?, touchX: Float, touchY: Float) -> Unit) {
        this.listener = listener
    }

    fun setData(series: List<Series>, startHour: Int, endHour: Int) {
        this.series = series
        // Example: a start of 22 and an end of 2 give (2 - 22 + 24) % 24 + 1 = 5 hours, namely 22,
        // 23, 0, 1 and 2.
        val count = if (endHour == startHour) 24 else (endHour - startHour + 24) % 24 + 1
        hours = (0 until count).map { (startHour + it) % 24 }
        selectedHour = -1
        invalidate()
    }

    fun clearSelection() {
        selectedHour = -1
        invalidate()
    }

    /**
     * The list position is the hour of day, so an hour beyond the list draws nothing and cannot be
     * selected.
     */
    private fun seriesAt(hour: Int): Series? = if (hour in series.indices) series[hour] else null

    private fun maxTotal(): BigDecimal {
        var max = BigDecimal.ZERO
        for (hour in hours) {
            val total = seriesAt(hour)?.total ?: continue
            if (total > max) max = total
        }
        return max
    }

    private fun slotWidth(): Float = if (hours.isEmpty()) 0f else (width - paddingLeft - paddingRight).toFloat() / hours.size

    /** Height of the part of the chart a value takes, against the highest bar. */
    private fun heightOf(value: BigDecimal, max: BigDecimal): Float {
        // Zero or negative values, or a chart with no positive total, take no height. Example: a
        // max of 200, a value of 50 and 400 px of chart height give 100 px.
        if (max.signum() <= 0 || value.signum() <= 0) return 0f
        val chartHeight = (height - paddingTop - paddingBottom).toFloat()
        return value.toFloat() / max.toFloat() * chartHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val max = maxTotal()
        val slot = slotWidth()
        val barWidth = slot * 0.6f
        val bottom = (height - paddingBottom).toFloat()
        hours.forEachIndexed { index, hour ->
            val s = seriesAt(hour) ?: return@forEachIndexed
            val left = paddingLeft + index * slot + (slot - barWidth) / 2
            var top = bottom
            // With no selection every bar keeps its full colors; once a bar is selected, the
            // others switch to their unselected colors.
            val selectedOrNone = selectedHour == -1 || selectedHour == hour
            for (i in s.sales.indices) {
                val part = heightOf(s.sales[i], max)
                val colors = if (selectedOrNone) s.colors else s.unselectedColors
                if (i < colors.size) paint.color = ContextCompat.getColor(context, colors[i])
                canvas.drawRect(left, top - part, left + barWidth, top, paint)
                top -= part
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (hours.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking over while the finger slides across the
                // bars.
                parent?.requestDisallowInterceptTouchEvent(true)
                val index = ((event.x - paddingLeft) / slotWidth()).toInt()
                // The x check is needed because toInt rounds toward zero: a touch just left of the
                // padding gives about -0.5, which would otherwise become slot 0.
                val hour = if (event.x >= paddingLeft && index in hours.indices) hours[index] else -1
                val s = if (hour == -1) null else seriesAt(hour)
                if (s == null) {
                    // Leaving the bars reports -1 only when a bar was selected, so repeated moves
                    // outside them stay silent.
                    if (selectedHour != -1) {
                        selectedHour = -1
                        invalidate()
                        listener?.invoke(-1, null, 0f, 0f)
                    }
                } else if (hour != selectedHour) {
                    selectedHour = hour
                    invalidate()
                    val slot = slotWidth()
                    listener?.invoke(hour, s, paddingLeft + index * slot + slot / 2, heightOf(s.total, maxTotal()))
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
