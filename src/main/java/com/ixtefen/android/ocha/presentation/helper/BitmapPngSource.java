/*
 * Renders a bitmap for the cash drawer from the header, body and footer of a BitmapSource, using
 * the 58mm and high-density flags. It then encodes the bitmap as PNG and returns the bytes as an
 * in-memory stream.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.graphics.Bitmap;

import app.cashdrawer3.BitmapSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapPngSource implements rx.functions.Func3<BitmapSource, Boolean, Boolean, InputStream> {
	@Override
	public InputStream call(BitmapSource bitmapSource, Boolean is58mm, Boolean isHighDensity) {
		Bitmap bm = ReceiptUtils.renderCashDrawerBitmap(
				bitmapSource.getHeader(), bitmapSource.getBody(), bitmapSource.getFooter(), is58mm, isHighDensity);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality argument of 0 here. The whole image is
		// buffered in memory before the input stream is built over it.
		bm.compress(Bitmap.CompressFormat.PNG, 0, o);
		return new ByteArrayInputStream(o.toByteArray());
	}
}
