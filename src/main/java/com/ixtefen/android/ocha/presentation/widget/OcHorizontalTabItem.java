/*
 * A tab label that styles itself entirely in code, with a fixed text size, a typeface chosen by
 * app language, selector-based text colour and background, and centred text.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.BottomArrowDrawable;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

public class OcHorizontalTabItem extends OcTextView {
	public OcHorizontalTabItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OcHorizontalTabItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTextSize(18);
		// The helper receives true only when the app language is exactly "th".
		setTypeface(CommonHelper.getTypeface(context, OchaApp.getInstance()
		                                                     .getLanguage()
		                                                     .equals("th")));
		setTextColor(CommonHelper.createSelectedColorStateList(R.color.oc_light_grey, R.color.oc_text_dark, context));
		// The background selector pairs a transparent ColorDrawable (colour 0) with a
		// BottomArrowDrawable.
		setBackground(CommonHelper.createSelectorDrawable(new ColorDrawable(0), new BottomArrowDrawable(
				context)));
		setGravity(Gravity.CENTER);
	}
}
