/*
 * Turns taps on a text view's left or right compound drawable into listener callbacks.
 * onTouchEvent reacts only to action code 1 and checks the right drawable before the left. When a
 * listener fires the event is consumed; every other touch goes to normal TextView handling.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class OcDrawableTextView extends AppCompatTextView {
   /**
    * These match the order of getCompoundDrawables: left, top, right and bottom.
    */
   final int LEFT_INDEX = 0;
   final int TOP_INDEX = 1;
   final int RIGHT_INDEX = 2;
   final int BOTTOM_INDEX = 3;
   private DrawableClickListener leftListener;
   private DrawableClickListener rightListener;

   public OcDrawableTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if(event.getAction() == 1) {
         Drawable drawableRight;
         if(this.rightListener != null) {
            // The hit zone is as wide as the drawable's bounds, with padding ignored: with a
            // 48-pixel drawable on a 300-pixel view, taps at x 252 or more trigger the right
            // listener.
            drawableRight = this.getCompoundDrawables()[2];
            // Compares a view-local X with getWidth(), also view-local, so the hit zone
            // holds wherever the view sits in its parent.
            if(drawableRight != null && event.getX() >= this.getWidth() - drawableRight.getBounds().width()) {
               this.rightListener.onDrawableClick(this);
               return true;
            }
         }

         if(this.leftListener != null) {
            drawableRight = this.getCompoundDrawables()[0];
            // The left zone runs from x 0 to the drawable's bounds width.
            if(drawableRight != null && event.getX() <= drawableRight.getBounds().width()) {
               this.leftListener.onDrawableClick(this);
               return true;
            }
         }
      }

      // Taps outside both zones, or with no listener set, fall through, so ordinary clicks still
      // work.
      return super.onTouchEvent(event);
   }

   public void setLeftListener(DrawableClickListener leftListener) {
      this.leftListener = leftListener;
   }

   public void setRightListener(DrawableClickListener rightListener) {
      this.rightListener = rightListener;
   }

   public interface DrawableClickListener {
      void onDrawableClick(View view);
   }
}
