/*
 * Draws a ring with a fixed outline colour and overlays a second-colour arc. The arc starts at the
 * top and shrinks as progress approaches max. onMeasure computes the square bounds and radius that
 * onDraw reads, and each setter triggers a redraw.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleProgressBar extends View {
   private int max;
   private int progress;
   private Paint paint;
   private RectF bounds;
   private float radius;

   public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.bounds = new RectF();
      this.paint = new Paint();
      // The stroke is 4 dp converted to pixels with the display density.
      this.paint.setStrokeWidth(4.0F * this.getResources().getDisplayMetrics().density);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      this.paint.setColor(-9192449);
      // A corner radius of half the square's side makes this rounded rect a full circle.
      canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
      this.paint.setColor(-1182728);
      // The sweep is the part still remaining: with max 100 and progress 25 it is 360 - 90 = 270
      // degrees clockwise from the top; with max 0 no arc is drawn.
      canvas.drawArc(this.bounds, -90.0F, this.max != 0?360.0F - (float)this.progress / (float)this.max * 360.0F:0.0F, false, this.paint);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      float width = (float)this.getMeasuredWidth();
      float height = (float)this.getMeasuredHeight();
      // The radius is a quarter of the width, so the square is half the view's width, centred; the
      // height moves only the centre.
      this.radius = width / 4.0F;
      float centerX = width / 2.0F;
      float centerY = height / 2.0F;
      this.bounds.set(centerX - this.radius, centerY - this.radius, centerX + this.radius, centerY + this.radius);
   }

   public int getMax() {
      return this.max;
   }

   public void setMax(int max) {
      this.max = max;
      this.invalidate();
   }

   public int getProgress() {
      return this.progress;
   }

   public void setProgress(int progress) {
      this.progress = progress;
      this.invalidate();
   }
}
