/*
 * Shows an image with selected corners rounded by erasing the pixels outside each corner's arc
 * after normal drawing. Layout attributes give the radius and which of the four corners to round,
 * stored in an array indexed by `Corner` ordinal. `draw` builds a path of corner slivers and fills
 * it with a `CLEAR` transfer mode over what the superclass drew.
 */
package com.ixtefen.android.ocha.commonui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ochapos.th.R

class RoundedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

  private var fillPaint: Paint? = null
  private var clearPaint: Paint? = null

  /**
   * Order is top-left, top-right, bottom-right, bottom-left by `Corner` ordinal; a corner set to
   * false keeps its square edge.
   */
  private var cornerRounded =  arrayOf(false, false, false, false)
  private var cornerRadius = -1f

  init {
    this.initAttributes(context, attrs, 0)
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)
    val clearPaint = Paint()
    clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    // Filling the path with `CLEAR` makes the pixels inside it transparent, leaving the rounded
    // shape.
    canvas.drawPath(buildRoundedPath(width.toFloat(), height.toFloat(), cornerRadius), clearPaint)
  }

  /**
   * Each enabled corner adds a contour that starts at the view corner and follows a quarter circle
   * of the given radius. For top-left with radius 10, it runs from (0,0) to (0,10), then arcs to
   * (10,0). Filling this contour covers exactly the area outside the curve.
   */
  private fun buildRoundedPath(width: Float, height: Float, radius: Float): Path {
    val path = Path()

    if (cornerRounded[Corner.TOP_LEFT.ordinal]) {
      path.moveTo(0f, 0f)
      path.arcTo(RectF(0f, 0f, radius * 2, radius * 2), 180f, 90f)
    }

    if (cornerRounded[Corner.TOP_RIGHT.ordinal]) {
      path.moveTo(width, 0f)
      path.arcTo(RectF(width - radius * 2, 0f, width, radius * 2), 0f, -90f)
    }

    if (cornerRounded[Corner.BOTTOM_RIGHT.ordinal]) {
      path.moveTo(width, height)
      path.arcTo(RectF(width - radius * 2, height - radius * 2, width, height), 90f, -90f)
    }

    if (cornerRounded[Corner.BOTTOM_LEFT.ordinal]) {
      path.moveTo(0f, height)
      path.arcTo(RectF(0f, height - radius * 2, radius * 2, height), 90f, 90f)
    }

    path.close()

    return path
  }

  private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
    // Gives the view its own hardware layer, so `CLEAR` erases only this view's pixels.
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0)

    // Radius is read in pixels and is -1 when the attribute is absent.
    cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_radius, -1).toFloat()
    cornerRounded[Corner.TOP_LEFT.ordinal] = typedArray.getBoolean(R.styleable.RoundedImageView_topLeft, false)
    cornerRounded[Corner.TOP_RIGHT.ordinal] = typedArray.getBoolean(R.styleable.RoundedImageView_topRight, false)
    cornerRounded[Corner.BOTTOM_RIGHT.ordinal] = typedArray.getBoolean(R.styleable.RoundedImageView_bottomRight, false)
    cornerRounded[Corner.BOTTOM_LEFT.ordinal] = typedArray.getBoolean(R.styleable.RoundedImageView_bottomLeft, false)

    fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    clearPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    clearPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    // Makes sure `draw` runs, so the corners are erased.
    setWillNotDraw(false)
    typedArray.recycle()
  }
}
