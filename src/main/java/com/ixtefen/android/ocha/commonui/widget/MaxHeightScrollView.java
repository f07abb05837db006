/*
 * Caps a ScrollView's height: a nonzero max height, from the maxHeight attribute or the setter,
 * replaces the height spec passed to the ScrollView measure.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ochapos.th.R;

public class MaxHeightScrollView extends ScrollView {
   private int maxHeight;

   public MaxHeightScrollView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
      // Defaults to 0 when the attribute is absent, which leaves the cap off.
      this.maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0);
      a.recycle();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int heightSpec;
      if(this.maxHeight != 0) {
         // AT_MOST lets the view shrink to its content but never grow past maxHeight, and it
         // replaces the parent's spec even when that spec is exact.
         heightSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
      } else {
         heightSpec = heightMeasureSpec;
      }

      super.onMeasure(widthMeasureSpec, heightSpec);
   }

   /**
    * Requests no new layout, so the cap applies at the next measure.
    */
   public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
   }
}
