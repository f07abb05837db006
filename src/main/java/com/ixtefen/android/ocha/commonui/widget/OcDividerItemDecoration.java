/*
 * Reserves room after each RecyclerView item for a divider drawable and paints the divider there.
 * getItemOffsets adds the divider's intrinsic height below each item when orientation is 1, or its
 * intrinsic width to the right when it is 0. onDraw picks the same orientation to draw inside that
 * strip. The drawable is read from the theme at construction and can be replaced with setDrawable;
 * setOrientation accepts only 0 or 1.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OcDividerItemDecoration extends RecyclerView.ItemDecoration {
   private static final int[] ATTRS = new int[]{16843284};
   /**
    * A single Rect is reused for each child's decorated bounds, so drawing allocates nothing per
    * child.
    */
   private final Rect bounds = new Rect();
   private Drawable divider;
   private int orientation;
   private boolean showLastDivider;

   public OcDividerItemDecoration(Context context, int orientation) {
      this(context, orientation, true);
   }

   public OcDividerItemDecoration(Context context, int orientation, boolean showLastDivider) {
      TypedArray a = context.obtainStyledAttributes(ATTRS);
      // Reads the theme attribute listed in ATTRS; getDrawable gives null if the theme does not
      // set it.
      this.divider = a.getDrawable(0);
      a.recycle();
      this.setOrientation(orientation);
   }

   /**
    * Draws a vertical strip at the right edge of each child's decorated bounds, spanning the
    * parent's height.
    */
   @SuppressLint({"NewApi"})
   private void drawHorizontal(Canvas canvas, RecyclerView parent) {
      canvas.save();
      int top;
      int bottom;
      // With clip-to-padding on, dividers are clipped to the padded area and run only between top
      // and bottom padding.
      if(parent.getClipToPadding()) {
         top = parent.getPaddingTop();
         bottom = parent.getHeight() - parent.getPaddingBottom();
         canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
      } else {
         top = 0;
         bottom = parent.getHeight();
      }

      int childCount;
      if(this.showLastDivider) {
         childCount = parent.getChildCount();
      } else {
         // Skipping the last attached child leaves its reserved offset empty, because
         // getItemOffsets still reserves it.
         childCount = parent.getChildCount() - 1;
      }

      for(int i = 0; i < childCount; ++i) {
         View child = parent.getChildAt(i);
         parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
         // Adding the translation keeps the divider with its item while the item is animated.
         int rightWithTranslation = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
         // Right edge minus intrinsic width puts the divider exactly in the space getItemOffsets
         // reserved.
         int leftWithTranslation = rightWithTranslation - this.divider.getIntrinsicWidth();
         this.divider.setBounds(leftWithTranslation, top, rightWithTranslation, bottom);
         this.divider.draw(canvas);
      }

      canvas.restore();
   }

   @SuppressLint({"NewApi"})
   private void drawVertical(Canvas canvas, RecyclerView parent) {
      canvas.save();
      int left;
      int right;
      if(parent.getClipToPadding()) {
         left = parent.getPaddingLeft();
         right = parent.getWidth() - parent.getPaddingRight();
         canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
      } else {
         left = 0;
         right = parent.getWidth();
      }

      int childCount;
      if(this.showLastDivider) {
         childCount = parent.getChildCount();
      } else {
         childCount = parent.getChildCount() - 1;
      }

      for(int i = 0; i < childCount; ++i) {
         View child = parent.getChildAt(i);
         parent.getDecoratedBoundsWithMargins(child, this.bounds);
         // Example: bounds bottom 200, no translation and a 2-pixel divider give a divider from
         // 198 to 200.
         int bottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
         int top = bottom - this.divider.getIntrinsicHeight();
         this.divider.setBounds(left, top, right, bottom);
         this.divider.draw(canvas);
      }

      canvas.restore();
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Only right or bottom offsets are set, so the first item has no divider before it.
      if(this.orientation == 1) {
         outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
      } else {
         outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
      }

   }

   @Override
   public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      // Nothing is drawn until a layout manager is attached, and drawHorizontal calls the layout
      // manager directly.
      if(parent.getLayoutManager() != null) {
         if(this.orientation == 1) {
            this.drawVertical(c, parent);
         } else {
            this.drawHorizontal(c, parent);
         }

      }
   }

   public void setDrawable(@NonNull Drawable drawable) {
      // @NonNull is only an annotation, so the null check still runs at runtime.
      if(drawable == null) {
         throw new IllegalArgumentException("Drawable cannot be null.");
      } else {
         this.divider = drawable;
      }
   }

   public void setOrientation(int orientation) {
      if(orientation != 0 && orientation != 1) {
         throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
      }
      this.orientation = orientation;
   }

   public void setShowLastDivider(boolean showLastDivider) {
      this.showLastDivider = showLastDivider;
   }
}
