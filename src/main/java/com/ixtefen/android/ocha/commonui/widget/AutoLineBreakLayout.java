/*
 * Lays children out left to right and starts a new row when the next one would pass the width,
 * with optional drawables painted between columns and rows. onMeasure works out the total height:
 * in wrap mode it sums row heights, and in column mode it forces every visible child to an equal
 * exact width. onLayout then places children with the same width-based wrapping, and onDraw walks
 * the children again to paint the dividers. All three use the dividers' intrinsic sizes as the
 * gaps between cells. Child params are cast to MarginLayoutParams, which FrameLayout's own child
 * params extend.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ochapos.th.R;

public class AutoLineBreakLayout extends FrameLayout {
   private Drawable columnDivider;
   private Drawable rowDivider;
   // 0 wraps children freely; any other value lays them out in that many equal columns
   private int columns = 0;

   public AutoLineBreakLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AutoLineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Attributes are read only when an attribute set is given; a missing attribute keeps the
      // field default of 0 columns and no divider.
      if(attrs != null) {
         TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoLineBreakLayout);
         try {
            int modeIndex = R.styleable.AutoLineBreakLayout_mode;
            if(array.hasValue(modeIndex)) {
               this.columns = array.getInteger(modeIndex, 0);
            }

            int columnDividerIndex = R.styleable.AutoLineBreakLayout_columnDivider;
            if(array.hasValue(columnDividerIndex)) {
               this.columnDivider = array.getDrawable(columnDividerIndex);
            }

            int rowDividerIndex = R.styleable.AutoLineBreakLayout_rowDivider;
            if(array.hasValue(rowDividerIndex)) {
               this.rowDivider = array.getDrawable(rowDividerIndex);
            }
         } finally {
            // Recycling in finally returns the TypedArray even if reading a drawable throws.
            array.recycle();
         }
      }

      this.init();
   }

   private void init() {
      // Layouts skip onDraw by default, and this flag has to be cleared for the dividers to be
      // painted.
      this.setWillNotDraw(false);
   }

   /**
    * Reads the child's last measured size, so the child must have been measured first, as
    * onMeasure and super.onMeasure do.
    */
   private int getOuterHeight(View child) {
      MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
      return child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
   }

   private int getOuterWidth(View child) {
      MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
      return child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
   }

   /**
    * Replays the wrapping walk from x 0 and y 0 to place dividers. A column divider goes just
    * right of each child that fits, centred on it vertically, and a row divider goes across the
    * full width where a new row starts. Here the gap is 1 pixel when a divider is missing, and the
    * loop stops before the last child. Example: width 300, outer widths 100 and a 2-pixel divider:
    * 0+100+2 < 300 draws at x 100..102, then 102+100+2 < 300 draws at 202..204, and 204+100+2 =
    * 306 starts a new row.
    */
   @Override
   protected void onDraw(Canvas c) {
      super.onDraw(c);
      int count = this.getChildCount();
      int width = this.getMeasuredWidth();
      int columnDivideThickness = this.columnDivider != null?this.columnDivider.getIntrinsicWidth():1;
      int rowDivideThickness = this.rowDivider != null?this.rowDivider.getIntrinsicHeight():1;
      int rowOffset = 0;
      int xOffset = 0;
      int rowHeight = 0;

      for(int i = 0; i < count - 1; ++i) {
         View view = this.getChildAt(i);
         if(view.getVisibility() != View.GONE) {
            int cw = this.getOuterWidth(view);
            int ch = this.getOuterHeight(view);
            if(xOffset + cw + columnDivideThickness < width) {
               if(this.columnDivider != null) {
                  // With child outer height 40 and divider height 20, the divider spans
                  // rowOffset+10 to rowOffset+30.
                  this.columnDivider.setBounds(xOffset + cw, rowOffset + (ch - this.columnDivider.getIntrinsicHeight()) / 2, xOffset + cw + columnDivideThickness, rowOffset + (ch - this.columnDivider.getIntrinsicHeight()) / 2 + this.columnDivider.getIntrinsicHeight());
                  this.columnDivider.draw(c);
               }

               xOffset += cw + columnDivideThickness;
               rowHeight = Math.max(rowHeight, ch);
            } else {
               // The row divider is drawn ending at the finished row's bottom edge, then rowOffset
               // moves past its thickness.
               rowOffset += rowHeight;
               if(this.rowDivider != null) {
                  this.rowDivider.setBounds(0, rowOffset - rowDivideThickness, this.getMeasuredWidth(), rowOffset);
                  this.rowDivider.draw(c);
               }

               rowOffset += rowDivideThickness;
               // The child that wrapped opens the new row and is counted without a column gap, and
               // no column divider is drawn after it.
               xOffset = cw;
               rowHeight = ch;
            }
         }
      }

   }

   /**
    * Places children in rows starting at the top padding and x 0; left padding is not added. A
    * child moves to a new row only if it is not first in its row and its measured width, without
    * margins, would pass the view's width. So the first child of a row is placed even when wider.
    * Gaps are the divider sizes, or 0 without dividers. Example: width 300, widths 120, gap 4: x
    * 0, then 124, and the third (248+120 = 368) wraps. Column mode is not read here; children keep
    * the exact widths onMeasure gave them.
    */
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      int count = this.getChildCount();
      int yPos = this.getPaddingTop();
      int width = this.getMeasuredWidth();
      int columnDivideThickness = this.columnDivider != null?this.columnDivider.getIntrinsicWidth():0;
      int rowDivideThickness = this.rowDivider != null?this.rowDivider.getIntrinsicHeight():0;
      int xOffset = 0;
      int rowHeight = 0;

      for(int i = 0; i < count; ++i) {
         View view = this.getChildAt(i);
         if(view.getVisibility() != View.GONE) {
            int cw = view.getMeasuredWidth();
            int ch = view.getMeasuredHeight();
            MarginLayoutParams params = (MarginLayoutParams)view.getLayoutParams();
            if(xOffset != 0 && xOffset + cw > width) {
               // The new row starts below the tallest child of the row before.
               yPos += rowHeight + rowDivideThickness;
               rowHeight = this.getOuterHeight(view);
               xOffset = 0;
               view.layout(xOffset + params.leftMargin, yPos + params.topMargin, xOffset + cw + params.leftMargin, yPos + params.topMargin + ch);
               // Unlike the else branch, no column gap is added after the first child of a wrapped
               // row.
               xOffset += this.getOuterWidth(view);
            } else {
               view.layout(xOffset + params.leftMargin, yPos + params.topMargin, xOffset + cw + params.leftMargin, yPos + params.topMargin + ch);
               xOffset += this.getOuterWidth(view) + columnDivideThickness;
               rowHeight = Math.max(rowHeight, this.getOuterHeight(view));
            }
         }
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // FrameLayout's measure runs first and measures every child against the incoming specs; the
      // size it sets is replaced at the end.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      MarginLayoutParams params = (MarginLayoutParams)this.getLayoutParams();
      // Without an exact width the layout claims the screen width minus its own margins rather
      // than the parent's limit, so its own params must be MarginLayoutParams.
      if(widthMode != MeasureSpec.EXACTLY) {
         widthSize = this.getResources().getDisplayMetrics().widthPixels - params.leftMargin - params.rightMargin;
      }

      // An exact height is kept as given; otherwise the height is built up from the padding.
      if(heightMode != MeasureSpec.EXACTLY) {
         heightSize = this.getPaddingTop() + this.getPaddingBottom();
         int columnDivideThickness = this.columnDivider != null?this.columnDivider.getIntrinsicWidth():0;
         int rowDivideThickness = this.rowDivider != null?this.rowDivider.getIntrinsicHeight():0;
         int childCount = this.getChildCount();
         if(childCount > 0) {
            int i = -1;
            View child = null;

            // find the first visible child
            while(i < childCount - 1) {
               ++i;
               child = this.getChildAt(i);
               if(child.getVisibility() != View.GONE) {
                  break;
               }
            }

            // If every child is GONE, the search ends on the last, GONE child, this check fails
            // and only the padding counts.
            if(child != null && child.getVisibility() != View.GONE) {
               if(this.columns == 0) {
                  // The first visible child is measured and counted here; the loop below starts
                  // after it.
                  this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                  int rowHeight = this.getOuterHeight(child);
                  int rowWidth = this.getOuterWidth(child) + columnDivideThickness;

                  for(++i; i < childCount; ++i) {
                     View view = this.getChildAt(i);
                     if(view.getVisibility() != View.GONE) {
                        this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
                        // Each child adds its outer width plus one gap. Example: widthSize 300,
                        // outer widths 100, gap 4: 104, 208, then 312 > 300, so the finished row
                        // and a row gap are added and the third child starts row two at 100.
                        rowWidth += this.getOuterWidth(view) + columnDivideThickness;
                        if(rowWidth > widthSize) {
                           heightSize += rowHeight + rowDivideThickness;
                           rowWidth = this.getOuterWidth(view);
                           rowHeight = this.getOuterHeight(view);
                        } else {
                           rowHeight = Math.max(rowHeight, this.getOuterHeight(view));
                        }
                     }
                  }
                  // The last row gets no row gap below it.
                  heightSize += rowHeight;
               } else {
                  // Columns share the width inside the padding, less one gap between each pair.
                  // Example: widthSize 300, padding 10 and 10, gap 4, 3 columns: (280 - 8) / 3 =
                  // 90 pixels each, with integer division dropping the remainder.
                  int availableWidth = widthSize - this.getPaddingLeft() - this.getPaddingRight() - columnDivideThickness * (this.columns - 1);
                  int rowHeight = 0;
                  int visibleCount = 0;

                  for(int j = 0; j < childCount; ++j) {
                     View view = this.getChildAt(j);
                     if(view.getVisibility() != View.GONE) {
                        // An unspecified height lets each child take the height it wants.
                        view.measure(MeasureSpec.makeMeasureSpec(availableWidth / this.columns, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        ++visibleCount;
                        int ch = this.getOuterHeight(view);
                        if(ch > rowHeight) {
                           rowHeight = ch;
                        }

                        // A row closes after every columns-th visible child, adding its tallest
                        // child and a row gap.
                        if(visibleCount % this.columns == 0) {
                           heightSize += rowHeight + rowDivideThickness;
                           rowHeight = 0;
                        }
                     }
                  }

                  // Adds a trailing partial row; after a full row rowHeight is 0, but that row's
                  // gap has already been added.
                  heightSize += rowHeight;
               }
            }
         }
      }

      this.setMeasuredDimension(widthSize, heightSize);
   }

   /**
    * Only stores the value and requests no new layout, so it applies from the next measure pass.
    */
   public void setMode(int columns) {
      this.columns = columns;
   }
}
