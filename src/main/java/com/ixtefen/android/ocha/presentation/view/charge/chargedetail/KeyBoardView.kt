/*
 * Custom-drawn numeric keypad: the left three columns form a 3×4 grid of text keys, and the right
 * column is split into delete over the top two rows and clear over the bottom two. onMeasure
 * derives the cell size and key bounds, and onTouchEvent records the touch point and invalidates.
 * onDraw both paints the highlight and fires the KeyPressListener callback for the region under
 * the touch point. hasFiredCallback limits each press to one callback until ACTION_UP resets it,
 * and onMeasure must run before onDraw because key bounds stay zero until then.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ochapos.th.R
import app.dimen.DimenConstants

class KeyBoardView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    private var textPaint: Paint
    private var dividerPaint: Paint
    private var highlightPaint: Paint
    private var keys: MutableList<KeyItem> = ArrayList<KeyItem>()
    /**
     * -1 marks no active touch, which lies outside every key region.
     */
    private var touchX = -1f
    private var touchY = -1f

    private var listener: KeyPressListener? = null
    private var clearIcon: Drawable?
    private var deleteIcon: Drawable?

    private var keyWidth = 0
    /**
     * A quarter of the measured height; keyWidth is a quarter of the width.
     */
    private var keyHeight = 0
    /**
     * Set by the first callback fired in onDraw and cleared only on ACTION_UP, so redraws during
     * one press fire nothing more.
     */
    private var hasFiredCallback = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.color =
            ContextCompat.getColor(getContext(), R.color.oc_text_dark_70)
        textPaint.textSize =
            getContext().getResources().getDimensionPixelSize(R.dimen.oc_text_title).toFloat()

        dividerPaint = Paint()
        dividerPaint.isAntiAlias = true
        dividerPaint.isDither = true
        dividerPaint.strokeWidth = DimenConstants.dp1.toFloat()
        dividerPaint.color = ContextCompat.getColor(getContext(), R.color.oc_line_divider)

        highlightPaint = Paint()
        highlightPaint.isAntiAlias = true
        highlightPaint.isDither = true
        highlightPaint.style = Paint.Style.FILL // 无边框，仅填充背景。
        highlightPaint.color =
            ContextCompat.getColor(getContext(), R.color.oc_cell_keyboard_pressed)

        // The order is row-major, 7 8 9 / 4 5 6 / 1 2 3 / 0 00 and one last key, because onMeasure
        // puts index i in column i%3 and row i/3; "00" at index 10 lands in column 1, row 3.
        keys.add(KeyItem("7"))
        keys.add(KeyItem("8"))
        keys.add(KeyItem("9"))
        keys.add(KeyItem("4"))
        keys.add(KeyItem("5"))
        keys.add(KeyItem("6"))
        keys.add(KeyItem("1"))
        keys.add(KeyItem("2"))
        keys.add(KeyItem("3"))
        keys.add(KeyItem("0"))
        keys.add(KeyItem("00"))

        // 如果是越南版本，使用"000"，否则使用"."
        if (CommonHelper.isFeatureUnavailable()) {
            keys.add(KeyItem("000"))
        } else {
            keys.add(KeyItem("."))
        }

        clearIcon = ContextCompat.getDrawable(
            getContext(),
            R.drawable.calculator_ic_clear
        )
        deleteIcon = ContextCompat.getDrawable(
            getContext(),
            R.drawable.calculator_ic_delete_small
        )
    }

    override fun onDraw(canvas: Canvas) {
        for (key in keys) {
            // 检查当前按键是否被点击
            if (touchX >= key.left && touchX <= key.right && touchY >= key.top && touchY <= key.bottom) {
                canvas.drawRect(
                    key.left,
                    key.top,
                    key.right,
                    key.bottom,
                    highlightPaint
                )

                if (!hasFiredCallback) {
                    // 处理"."键的点击事件
                    if (key.label != ".") {
                        if (listener != null) {
                            listener?.onDigitClicked(key.label)
                        }
                    } else {
                        if (listener != null) {
                            listener?.onDecimalClicked()
                        }
                    }
                    hasFiredCallback = true
                }
            }

            canvas.drawText(key.label, key.textX, key.textY, textPaint)
        }

        // 删除键居中
        var xPos = keyWidth * 3 + (keyWidth - deleteIcon!!.getIntrinsicWidth()) / 2 // 水平居中
        var yPos = (keyHeight * 2 - deleteIcon!!.getIntrinsicHeight()) / 2 // 垂直居中

        // 处理删除键的点击事件
        if (touchX >= keyWidth * 3 && touchX <= getWidth() && touchY >= 0 && touchY <= keyHeight * 2) {
            canvas.drawRect(
                (keyWidth * 3).toFloat(),
                0f,
                getWidth().toFloat(),
                (keyHeight * 2).toFloat(),
                highlightPaint
            )
            if (!hasFiredCallback) {
                if (listener != null) {
                    listener?.onDeleteClicked()
                }
                hasFiredCallback = true
            }
        }

        deleteIcon!!.setBounds(
            xPos,
            yPos,
            xPos + deleteIcon!!.getIntrinsicWidth(),
            yPos + deleteIcon!!.getIntrinsicHeight()
        )
        deleteIcon!!.draw(canvas)

        // Clear键居中
        xPos = keyWidth * 3 + (keyWidth - clearIcon!!.getIntrinsicWidth()) / 2 // 水平居中
        yPos =
            keyHeight * 2 + (keyHeight * 2 - clearIcon!!.getIntrinsicHeight()) / 2 // 垂直居中

        // 处理Clear键的点击事件
        if (touchX >= keyWidth * 3 && touchX <= getWidth() && touchY >= keyHeight * 2 && touchY <= getHeight()) {
            // Unlike the other keys, the clear highlight is drawn only while no callback has fired
            // yet.
            if (!hasFiredCallback){
                canvas.drawRect(
                    (keyWidth * 3).toFloat(), (keyHeight * 2).toFloat(), getWidth()
                        .toFloat(), getHeight().toFloat(), highlightPaint
                )
                if (!hasFiredCallback) {
                    if (listener != null) {
                        listener?.onClearClicked()
                    }
                    hasFiredCallback = true
                }
            }
        }

        clearIcon!!.setBounds(
            xPos, yPos, xPos + clearIcon!!.getIntrinsicWidth(),
            yPos + clearIcon!!.getIntrinsicHeight()
        )
        clearIcon!!.draw(canvas)

        // 绘制分割线
        canvas.drawLine(
            keyWidth.toFloat(),
            0f,
            keyWidth.toFloat(),
            getHeight().toFloat(),
            dividerPaint
        )
        canvas.drawLine(
            (keyWidth * 2).toFloat(),
            0f,
            (keyWidth * 2).toFloat(),
            getHeight().toFloat(),
            dividerPaint
        )
        canvas.drawLine(
            (keyWidth * 3).toFloat(),
            0f,
            (keyWidth * 3).toFloat(),
            getHeight().toFloat(),
            dividerPaint
        )

        canvas.drawLine(
            0f,
            keyHeight.toFloat(),
            (keyWidth * 3).toFloat(),
            keyHeight.toFloat(),
            dividerPaint
        )
        canvas.drawLine(
            0f,
            (keyHeight * 2).toFloat(),
            getWidth().toFloat(),
            (keyHeight * 2).toFloat(),
            dividerPaint
        )
        canvas.drawLine(
            0f,
            (keyHeight * 3).toFloat(),
            (keyWidth * 3).toFloat(),
            (keyHeight * 3).toFloat(),
            dividerPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Integer division drops any remainder pixels at the right and bottom edges.
        keyWidth = getMeasuredWidth() / 4
        keyHeight = getMeasuredHeight() / 4

        var x: Int
        var y: Int
        for (i in keys.indices) {
            val key = keys.get(i)

            // 计算文字在按键内居中的位置。
            x = i % 3
            // Centres the label horizontally in its column using its measured width.
            key.textX = x * keyWidth + (keyWidth - measureTextWidth(
                key.label,
                textPaint
            )) / 2
            y = i / 3
            // ascent is negative, so this baseline places the text midway between ascent and
            // descent at the cell's vertical centre.
            key.textY =
                (y * keyHeight + (keyHeight - textPaint.descent() - textPaint.ascent()) / 2)
            key.top = (y * keyHeight).toFloat()
            key.bottom = (key.top + keyHeight)
            key.left = (x * keyWidth).toFloat()
            key.right = (key.left + keyWidth)
        }
    }

    /**
     * Only DOWN and UP are handled, so a finger that moves keeps its first point; returning true
     * keeps the view receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.getX()
                touchY = event.getY()
                // 仅在没有触发回调时才重绘
                if (!hasFiredCallback) {
                    // Redrawing here is what triggers the callback, because onDraw performs the
                    // hit test.
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                touchX = -1f
                touchY = -1f
                hasFiredCallback = false // 重置状态，以便下次触发回调。
                invalidate()
            }
        }
        return true
    }

    fun setListener(listener: KeyPressListener) {
        this.listener = listener
    }

    // 计算文本宽度的方法
    private fun measureTextWidth(text: String, paint: Paint): Float {
        return paint.measureText(text)
    }

    /**
     * Label plus the text origin and hit rectangle, all filled in by onMeasure.
     */
    private class KeyItem(val label: String) {
        var textX: Float = 0f
        var textY: Float = 0f
        var top: Float = 0f
        var bottom: Float = 0f
        var left: Float = 0f
        var right: Float = 0f
    }

    /**
     * Receives one call per press from onDraw: the label of a digit key, or a decimal, delete or
     * clear event.
     */
    interface KeyPressListener {
        fun onDigitClicked(digit: String)

        fun onDecimalClicked()

        fun onDeleteClicked()

        fun onClearClicked()
    }
}
