/*
 * Draws a QR bitmap over the whole view while enabled. When disabled, it covers the view with
 * translucent white and draws an overlay drawable, or an orange circle if none was given, with a
 * caption below. The overlay and caption come from the view's styled attributes. setEnabled and
 * setBitmap both invalidate, so the next draw picks up the change.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.log5.Logger3;
import com.ochapos.th.R;

public class OcQrCodeImageView extends AppCompatImageView {
	private boolean enabled = true;
	/**
	 * Caption for the disabled state; it stays "Error" unless the layout supplies one.
	 */
	private String text = "Error";
	private final Paint textPaint;
	private Bitmap bitmap;
	private Paint bgPaint;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();
	private Drawable overlayDrawable;

	public OcQrCodeImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		bgPaint = new Paint();
		bgPaint.setColor(Color.WHITE);
		// Alpha 180 of 255 leaves what is underneath partly visible.
		bgPaint.setAlpha(180);
		bgPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#FF6600"));
		textPaint.setTextSize(48f);
		textPaint.setTextAlign(Paint.Align.CENTER);

		circlePaint.setColor(Color.parseColor("#FF6600"));

		if (attrs != null) {
			try {
				// Index 0 is read as the overlay drawable and index 1 as the caption; any failure
				// keeps the defaults.
				TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.OcQrCodeImageView);
				this.overlayDrawable = attributes.getDrawable(0);
				final String string = attributes.getString(1);
				if(string != null) {
					this.text = string;
				}
				attributes.recycle();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	private final Rect destRect = new Rect();
	@Override
	protected void onDraw(Canvas canvas) {
		// The ImageView's own drawable is drawn first, so this layer sits on top of it.
		super.onDraw(canvas);
		Logger3.debug("OcQrCodeImageView", "onDraw, " + enabled);
		if (enabled) {
			if (bitmap != null) {
				destRect.set(0,0, getWidth(), getHeight());
				// A null source rect takes the whole bitmap and stretches it to the view's size,
				// ignoring its aspect ratio.
				canvas.drawBitmap(bitmap, null, destRect, null);
			}
		} else {
			// Vẽ lớp nền mờ
			canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
			// Vẽ vòng tròn
			int cx = getWidth() / 2;
			// Example: a 300 by 400 view gives cx 150, cy 170 and a circle radius of 30.
			int cy = getHeight() / 2 - 30;

			if (overlayDrawable != null) {
				overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
				overlayDrawable.draw(canvas);
			} else {
				canvas.drawCircle(cx, cy, getWidth() / 10f, circlePaint);
			}

			// Vẽ chữ
			textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
			// The baseline sits the text's height plus 20 px below cy, with the text centred on
			// cx.
			canvas.drawText(this.text, cx, cy + textBounds.height() + 20, textPaint);
		}
	}


	// Hàm cập nhật ảnh
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		invalidate(); // vẽ lại
		super.setEnabled(enabled);
	}

}
