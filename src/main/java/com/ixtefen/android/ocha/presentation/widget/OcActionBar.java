/*
 * Builds a toolbar from an inflated layout holding a navigation icon, a title, left and right text
 * actions and an action image. The constructor applies styled attributes for icons, labels, text
 * colour and initial visibility. It then installs click handlers that read the listener fields at
 * click time, so listeners can be attached after construction. The navigation icon, right text
 * action and image report to OnActionBarClickListener, while the left text action reports only to
 * OnLeftActionListener.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

public class OcActionBar extends LinearLayout {

	/**
	 * While this is null, every click handler that uses it drops the click.
	 */
	private OnActionBarClickListener actionListener;
	private ImageView navIcon;
	private OcTextView titleView;
	private OcTextView actionRightView;
	private OcTextView actionLeftView;
	private ImageView actionImageView;

	private OnLeftActionListener leftActionListener;

	public OcActionBar(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void showActionRight() {
		actionRightView.setVisibility(VISIBLE);
		actionImageView.setVisibility(GONE);
	}
	
	public void showActionLeft() {
		actionLeftView.setVisibility(VISIBLE);
		actionImageView.setVisibility(GONE);
	}

	/**
	 * Showing the image hides both text actions, while showing either text action hides the image.
	 */
	public void showActionImage() {
		actionImageView.setVisibility(VISIBLE);
		actionRightView.setVisibility(GONE);
		actionLeftView.setVisibility(GONE);
	}

	public void setActionLabel(@StringRes int labelId) {
		actionRightView.setText(labelId);
	}

	public void setTitle(@StringRes int titleId) {
		titleView.setText(titleId);
	}

	public OcActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation must come first, because the lookups below cast children of the inflated
		// layout.
		inflate(context, getLayoutResource(), this);
		navIcon = (ImageView) findViewById(R.id.oc_btn_nav);
		titleView = (OcTextView) findViewById(R.id.oc_text_action_title);
		actionRightView = (OcTextView) findViewById(R.id.oc_btn_action_right);
		actionLeftView = (OcTextView) findViewById(R.id.oc_btn_action_left);
		actionImageView = (ImageView) findViewById(R.id.oc_image_action);

		// Entries are read by index, and a resource id of -1 means the attribute was absent, so
		// the layout's drawable stays.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OcActionBar);

		int resId = ta.getResourceId(8, -1);
		if (resId != -1) {
			navIcon.setImageResource(resId);
		}

		// The title and right label are set even when the attribute is absent, so a missing value
		// clears the layout's text; the left label below is only overwritten when it is given.
		titleView.setText(ta.getString(5));
		actionRightView.setText(ta.getString(1));

		String labelLeft = ta.getString(3);
		if (labelLeft != null) {
			actionLeftView.setText(labelLeft);
		}

		boolean hideRight = ta.getBoolean(6, false);
		if (hideRight) {
			hideActionRight();
		}
		boolean hideNav = ta.getBoolean(7, false);
		if (hideNav) {
			hideNavIcon();
		}

		resId = ta.getResourceId(0, -1);
		if (resId != -1) {
			actionImageView.setImageResource(resId);
		}
		ColorStateList colors = ta.getColorStateList(2);
		if (colors != null) {
			actionRightView.setTextColor(colors);
		}

		// Recycled only after the last read from ta.
		ta.recycle();

		navIcon.setOnClickListener(new View.OnClickListener() {
						@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onNavClick();
				}
			}
		});

		actionRightView.setOnClickListener(new View.OnClickListener() {
			// Starts at 0, so the first click always passes the 500 ms check.
			long lastClickTime = 0;
						@Override
			public void onClick(View v) {
				if (actionListener == null) {
					return;
				}
				// Ignore repeated clicks within 500 ms
				if (System.currentTimeMillis() - lastClickTime >= 500) {
					actionListener.onActionClick();
					// Only accepted clicks update the time, so dropped clicks don't extend the
					// window: clicks at 1000, 1300 and 1600 ms fire, are dropped (300 < 500) and
					// fire again (600 ≥ 500).
					lastClickTime = System.currentTimeMillis();
				}
			}
		});

		actionLeftView.setOnClickListener(new View.OnClickListener() {
			// A separate timestamp, so the left and right actions throttle independently.
			long lastClickTime = 0;
						@Override
			public void onClick(View v) {
				if (leftActionListener == null) {
					return;
				}
				if (System.currentTimeMillis() - lastClickTime >= 500) {
					leftActionListener.onLeftActionClick();
					lastClickTime = System.currentTimeMillis();
				}
			}
		});


		// The image has no throttle and forwards every tap to onActionClick.
		actionImageView.setOnClickListener(new View.OnClickListener() {
					@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onActionClick();
				}
			}
		});

	}

	public void setActionLabel(CharSequence actionLabel) {
		actionRightView.setText(actionLabel);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setActionRightEnabled(boolean enabled) {
		actionRightView.setEnabled(enabled);
	}

	public void setActionLeftEnabled(boolean enabled) {
		actionLeftView.setEnabled(enabled);
	}

	public void hideActionRight() {
		actionRightView.setVisibility(GONE);
	}

	public void hideActionImage() {
		actionImageView.setVisibility(GONE);
	}

	public void hideNavIcon() {
		navIcon.setVisibility(GONE);
	}

	/**
	 * This is called from the constructor before a subclass's own field initializers run, so an
	 * override must not depend on them. The layout it returns must also contain the ids looked up
	 * there.
	 */
	protected int getLayoutResource() {
		return R.layout.ocha_view_action_bar;
	}

	public void hideTitle() {
		titleView.setVisibility(GONE);
	}

	public void showNavIcon() {
		navIcon.setVisibility(VISIBLE);
	}

	public void showTitle() {
		titleView.setVisibility(VISIBLE);
	}

	/**
	 * Listener for clicks on the navigation icon, the right action button and the action image.
	 */
	public void setActionListener(OnActionBarClickListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setLeftActionListener(OnLeftActionListener listener) {
		leftActionListener = listener;
	}

	public interface OnActionBarClickListener {
		void onActionClick();
		void onNavClick();
	}

	public interface OnLeftActionListener {
		void onLeftActionClick();
	}

	public void setNavIcon(@DrawableRes int resId) {
		navIcon.setImageResource(resId);
	}
}
