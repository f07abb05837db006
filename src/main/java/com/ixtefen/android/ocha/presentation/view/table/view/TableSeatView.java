/*
 * Draws one restaurant table as a custom view. The table is a white shape with a border in the
 * colour for its state, plus a label and optional bill icons. The caller sets unitLength, and the
 * padding, stroke and margin constants build the table, view and outer sizes from it. onMeasure
 * reports the outer size, which leaves room for a dashed frame and a corner icon used in overlay
 * and move modes. onDraw rotates the canvas by rotateAngle and translates into the inner table box
 * unless onlyDrawTable is set. It then calls drawContent, which subclasses override to draw the
 * table body.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.dimen.DensityUtils;
import app.dimen.DimenConstants;

import com.ixtefen.android.ocha.presentation.view.table.TableUtils;
import com.ochapos.th.R;

public class TableSeatView extends View {
  protected final int baseUnit = DimenConstants.dp10;
  protected final int basePaddingY = baseUnit;
  protected final int strokeWidth = DimenConstants.dp4;
  protected final int textOffsetY = DimenConstants.dp2;
  protected final int sideMargin = DimenConstants.dp5;
  protected final int overlayWidth = DimenConstants.dp1 * 38;
  protected final int overlayHeight = DimenConstants.dp1 * 30;
  protected final int iconWidth = DensityUtils.dpToPx(16);
  protected final int iconHeight = DensityUtils.dpToPx(18);
  /**
   * Side length of the square table in pixels, set through setUnitLength; every size getter is
   * derived from it.
   */
  protected int unitLength;

  protected int tablePadding = DimenConstants.dp1 * 14;
  protected int padding = DimenConstants.dp1 * 6;
  protected Paint fillPaint;
  protected Paint labelPaint;
  protected Paint textPaint;
  protected RectF rectF;
  private TableUtils.TableState state = TableUtils.TableState.STATE_EMPTY;

  private String text = "";

  private Bitmap overlayBitmap;
  private Bitmap multiBillBitmap;
  private float rotateAngle;
  private boolean showOverlay = false;
  private boolean onlyDrawTable = false;
  private boolean showMove = false;
  // whether to draw the issued-bill icon
  private boolean showBills = false;
  /**
   * Read in onDraw, where more than one bill adds the multi-bill badge.
   */
  private int billCount = 0;
  private Bitmap issuedBitmap;
  /**
   * A single Rect reused as the destination of every bitmap draw, so each draw method sets it
   * before use.
   */
  private Rect bitmapRect;
  protected Paint dashPaint;

  public TableSeatView(final Context context) {
    super(context);
    initPaints();
  }

  /**
   * Draws a dashed rectangle as wide as getDashLineLength, with its top at overlayHeight / 2 and
   * its bottom 1dp above the outer height. Because getOuterWidth is the dash length plus
   * overlayWidth / 2, the icon rectangle (outerWidth - overlayWidth to outerWidth, 0 to
   * overlayHeight) is centred on the frame's top-right corner.
   */
  private void drawOverlay(final Canvas canvas) {
    canvas.drawRect(
        0,
        overlayHeight / 2,
        getDashLineLength(),
        getOuterHeight() - DimenConstants.dp1,
        dashPaint
    );

    if (showOverlay) {
      //draw bitmap
      bitmapRect.set(
          (int) getOuterWidth() - overlayWidth,
          // top
          0,
          // right
          (int) getOuterWidth(),
          //bottom
          overlayHeight
      );
      canvas.drawBitmap(overlayBitmap, null, bitmapRect, null);
    }
  }

  private void initPaints() {
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rectF = new RectF();
    overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tool_menu_ic_edit_table_occupied);
    multiBillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_multiple_bills);
    issuedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bills_ic_issued_table);
    bitmapRect = new Rect();
    //text
    textPaint.setTextSize(DensityUtils.spToPx(20f));
    dashPaint.setColor(Color.GRAY);
    //line
    dashPaint.setStyle(Paint.Style.STROKE);
    // Dashes and gaps of 5 px each, for the overlay frame.
    dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
    labelPaint.setTextSize(DensityUtils.spToPx(10f));
    labelPaint.setColor(Color.WHITE);
    labelPaint.setTextAlign(Paint.Align.CENTER);
    labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
  }


  /**
   * The badge is centred on the table's top-right corner in inner coordinates. (viewWidth +
   * tableWidth) / 2 is the table's right edge and (viewHeight - tableHeight) / 2 is its top edge.
   * The bill count is drawn centred on the badge, 3dp lower so it sits visually centred.
   */
  protected void drawMultiBillIcon(final Canvas canvas) {
    float left = (getViewWidth() + getTableWidth()) / 2 - iconWidth / 2;
    float top = (getViewHeight() - getTableHeight()) / 2 - iconHeight / 2;
    float right = left + iconWidth;
    float bottom = top + iconHeight;
    bitmapRect.set(
        (int) left,
        // top
        (int) top,
        // right
        (int) right,
        //bottom
        (int) bottom
    );
    canvas.drawBitmap(multiBillBitmap, null, bitmapRect, null);
    canvas.drawText(String.valueOf(billCount), (left + right) / 2f, (top + bottom) / 2f + DimenConstants.dp3, labelPaint);
  }

  /**
   * Only sets fillPaint to fill style in the state colour; the canvas is not drawn on here.
   */
  protected void applyStateFill(final Canvas canvas) {
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(TableUtils.getStateColor(state, getContext()));
  }

  /**
   * Paints a white disc and then a 4dp stroke in the state colour. Both are centred in the view
   * with radius tableHeight / 2.
   */
  protected void drawCircleBorder(final Canvas canvas) {
    fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.oc_white));
    fillPaint.setStyle(Paint.Style.FILL);
    canvas.drawCircle(
        getViewWidth() / 2,
        getViewHeight() / 2,
        getTableHeight() / 2,
        fillPaint
    );

    fillPaint.setColor(TableUtils.getStateColor(state, getContext()));
    fillPaint.setStrokeWidth(DimenConstants.dp4);
    fillPaint.setStyle(Paint.Style.STROKE);
    canvas.drawCircle(
        getViewWidth() / 2,
        getViewHeight() / 2,
        getTableHeight() / 2,
        fillPaint
    );
  }

  /**
   * Uses the same anchor as drawMultiBillIcon, the table's top-right corner. When billCount > 1 it
   * moves one icon width further left so it sits beside the multi-bill badge instead of under it.
   */
  protected void drawBillIcons(final Canvas canvas, int billCount) {
    float left = (getViewWidth() + getTableWidth()) / 2 - iconWidth / 2;
    if (billCount > 1) {
      left = (getViewWidth() + getTableWidth()) / 2 - iconWidth / 2 - iconWidth;
    }
    float top = (getViewHeight() - getTableHeight()) / 2 - iconHeight / 2;
    float right = left + iconWidth;
    float bottom = top + iconHeight;
    bitmapRect.set(
        (int) left, (int) top, (int) right, (int) bottom
    );
    canvas.drawBitmap(issuedBitmap, null, bitmapRect, null);
  }

  /**
   * startX equals (viewWidth - tableWidth) / 2 because the view adds baseUnit + padding +
   * strokeWidth on each side, so the table is centred. A square white fill goes under a stroked
   * border with a 1dp corner radius.
   */
  protected void drawRoundRectBorder(final Canvas canvas) {
    final float startX = baseUnit + padding + strokeWidth;
    final float startY = basePaddingY + padding + strokeWidth;
    final float endX = startX + getTableWidth();
    final float endY = startY + getTableHeight();

    fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.oc_white));
    fillPaint.setStyle(Paint.Style.FILL);
    canvas.drawRect(
        startX,
        startY,
        endX,
        endY,
        fillPaint
    );

    fillPaint.setColor(TableUtils.getStateColor(state, getContext()));
    fillPaint.setStrokeWidth(DimenConstants.dp4);
    fillPaint.setStyle(Paint.Style.STROKE);
    canvas.drawRoundRect(
        startX,
        startY,
        endX,
        endY,
        DimenConstants.dp1,
        DimenConstants.dp1,
        fillPaint
    );
  }

  /**
   * In full mode half the corner icon's height is added above the table, which makes room for the
   * icon that straddles the dashed frame's top edge.
   */
  protected float getOuterHeight() {

    if (onlyDrawTable) {

      return getViewHeight();
    } else {

      return getViewHeight() + overlayHeight / 2;
    }
  }

  /**
   * Full width is the dash line length (view width plus a side margin on each side) plus half the
   * corner icon's width.
   */
  protected float getOuterWidth() {
    if (onlyDrawTable) {
      return getViewWidth();
    }

    return getViewWidth() + sideMargin * 2 + overlayWidth / 2;
  }

  protected void drawContent(final Canvas canvas) {

  }

  /**
   * onDraw rotated the canvas by rotateAngle around the point that, after its translate, is the
   * inner view centre. Rotating back by the same angle around that centre therefore leaves the
   * text upright. The rotation is not undone here, so the bill icons drawn after it are upright
   * too, until onDraw restores the canvas.
   */
  protected void drawStateText(final Canvas canvas) {
    textPaint.setColor(TableUtils.getStateColor(state, getContext()));
    textPaint.setTextAlign(Paint.Align.CENTER);
    //draw rotate text
    canvas.rotate(-rotateAngle, getViewWidth() / 2, getViewHeight() / 2);
    canvas.drawText(text, getViewWidth() / 2, getViewHeight() / 2 + DimenConstants.dp8, textPaint);
  }

  public void setMoveMode(boolean isMoving) {
    this.showMove = isMoving;
    // Entering move mode turns the overlay icon off, but the dashed frame stays because onDraw
    // draws it for either flag.
    if (isMoving) {
      this.showOverlay = false;
    }
    invalidate();
  }

  public void setShowOverlay(final boolean showOverlay) {
    this.showOverlay = showOverlay;
    invalidate();
  }

  public void setAngle(float degree) {
    rotateAngle = degree;
    // postInvalidate allows the angle to be changed from a thread other than the UI thread.
    postInvalidate();
  }

  public void setBillCount(final int billCount, boolean showBill) {
    this.showBills = showBill;
    this.billCount = billCount;
    invalidate();
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    // The pivot is the centre of the inner table box: half the dash length across, and half a view
    // height above the outer bottom.
    canvas.rotate(rotateAngle, getDashLineLength() / 2, getOuterHeight() - getViewHeight() / 2);

    if (showOverlay || showMove) {
      drawOverlay(canvas);
    }

    if (!onlyDrawTable) {
      //translate to inner rect
      canvas.translate((getDashLineLength() - getViewWidth()) / 2, getOuterHeight() - getViewHeight());
    }

    drawContent(canvas);
    applyStateFill(canvas);
    drawStateText(canvas);

    // The bill badges appear only for an occupied table while neither overlay nor move mode is on.
    if (!showOverlay && !showMove && state == TableUtils.TableState.STATE_OCCUPIED && billCount > 1) {
      drawMultiBillIcon(canvas);
    }

    if (!showOverlay && !showMove && state == TableUtils.TableState.STATE_OCCUPIED && showBills) {
      drawBillIcons(canvas, billCount);
    }
    canvas.restore();

  }

  public void setText(final String text) {

    this.text = text;
    invalidate();
  }

  /**
   * Inner paddings scale with the table size; for example 100 px gives tablePadding 30 and padding
   * 15. No layout is requested here, so the new size applies at the next measure.
   */
  public void setUnitLength(final int unitLength) {

    this.unitLength = unitLength;

    this.tablePadding = (int) (unitLength * 0.3f);
    this.padding = (int) (unitLength * 0.15f);
  }

  /**
   * Table plus padding and stroke on both sides, which leaves out the baseUnit margins that
   * getViewHeight adds.
   */
  public float getClickableHeight() {
    return getTableHeight() + (padding + strokeWidth) * 2;
  }

  public float getClickableWidth() {
    return getTableWidth() + (padding + strokeWidth) * 2;
  }

  public float getDashLineLength() {
    return getViewWidth() + sideMargin * 2;
  }

  public TableUtils.TableState getState() {
    return state;
  }

  protected float getTableHeight() {
    return unitLength;
  }

  protected float getTableWidth() {
    return unitLength;
  }

  public float getViewHeight() {
    return getTableHeight() + 2 * (padding + strokeWidth + basePaddingY);
  }

  public float getViewWidth() {
    return getTableWidth() + 2 * (padding + strokeWidth + baseUnit);
  }

  public boolean isMoving() {
    return showMove;
  }

  public boolean isOverlayShown() {
    return showOverlay;
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // The measure specs are ignored; the view always asks for its outer size.
    setMeasuredDimension((int) getOuterWidth(), (int) getOuterHeight());
  }

  public void setOnlyDrawTable(final boolean onlyDrawTable) {

    // Only stores the flag; it changes the size on the next measure and the drawing on the next
    // draw.
    this.onlyDrawTable = onlyDrawTable;
  }

  public void setRotateRadian(float radian) {
    // Converts radians to degrees for canvas.rotate; for example π/2 becomes 90. No redraw is
    // requested.
    this.rotateAngle = (float) (radian * 180 / Math.PI);
  }

  public void setShowMove(final boolean showMove) {

    this.showMove = showMove;
  }

  public void setState(final TableUtils.TableState state) {

    // Only stores the state, without invalidating; it shows in the colour and badges on the next
    // draw.
    this.state = state;
  }
}
