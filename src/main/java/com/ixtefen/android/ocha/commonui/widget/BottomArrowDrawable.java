/*
 * Draws a filled bar barHeight pixels tall across the bottom of its bounds and, on top of it, a
 * triangle centred at half the right edge whose base sits on the bottom edge and whose tip points
 * up. Both shapes use one anti-aliased paint whose colour is set once in the constructor. The
 * constructor converts 16 and 3 density-independent units into pixel sizes.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Horizontal bar along the bottom edge with an upward pointing triangle in its middle
 */

public class BottomArrowDrawable extends Drawable{

    @Override
    public void draw(@NonNull Canvas canvas) {

        int bottom = getBounds().bottom;
        int right = getBounds().right;

        int middle = right/2;
        //horizontal
        canvas.drawRect(0,bottom-barHeight,right,bottom,paint);

        //triangle
        path.rewind();
        // The base spans arrowWidth around middle and the tip rises arrowWidth/3 with integer
        // division; with right 400 and arrowWidth 32, the base runs from 184 to 216 and the tip is
        // 10 px above bottom.
        path.moveTo(middle-arrowWidth/2,bottom);
        path.lineTo(middle,bottom - (arrowWidth/3));
        path.lineTo(middle+arrowWidth/2,bottom);
        path.close();
        canvas.drawPath(path,paint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    private Paint paint = new Paint();
    int arrowWidth;
    int barHeight;

    public BottomArrowDrawable(Context context) {
        this(context, 0xFF717782);
    }

    public BottomArrowDrawable(Context context, @ColorInt int color){
        super();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        this.path = new Path();
        // With density 2, arrowWidth becomes 32 px and barHeight 6 px; the cast truncates
        // fractional results.
        arrowWidth = (int) (context.getResources().getDisplayMetrics().density * 16);
        barHeight = (int) (context.getResources().getDisplayMetrics().density * 3);
    }

    Path path;

}
