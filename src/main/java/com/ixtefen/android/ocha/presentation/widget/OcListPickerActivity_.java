/*
 * Fills OcListPickerActivity's fields from intent extras, binds its views and supplies an intent
 * builder for starting it. onCreate registers the activity with its own notifier and reads extras
 * before the base onCreate runs, then sets the content view. Each setContentView variant fires the
 * notifier, whose onViewChanged looks up three views and calls init. IntentBuilder writes the same
 * extra keys that readExtras reads, so the two must change together.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class OcListPickerActivity_ extends OcListPickerActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private final Map<Class<?>, Object> injectedObjects_ = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this activity's notifier makes the registration in injectFromBundle target
		// it, and the previous notifier is restored before setContentView.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		injectFromBundle(savedInstanceState);
		// Extras are read before the base onCreate, which relies on isSecondary.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
		// Setting the content view last triggers onViewChanged and therefore init, once every
		// field from the extras is in place.
		setContentView(R.layout.ocha_activity_list_picker);
	}

	private void injectFromBundle(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readExtras();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A new intent refreshes the fields, but init does not run again. Views already set up
		// keep their old values until the content view is set again.
		readExtras();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	private void readExtras() {
		Bundle extras_ = getIntent().getExtras();
		// Only keys present in the extras overwrite fields; missing ones keep their defaults, such
		// as isSecondary false and selectedOption 0.
		if (extras_ != null) {
			if (extras_.containsKey("title")) {
				title = extras_.getString("title");
			}
			if (extras_.containsKey("hint")) {
				hint = extras_.getString("hint");
			}
			if (extras_.containsKey("options")) {
				options = extras_.getStringArrayList("options");
			}
			if (extras_.containsKey("isSecondary")) {
				isSecondary = extras_.getBoolean("isSecondary");
			}
			if (extras_.containsKey("selectedOption")) {
				selectedOption = extras_.getInt("selectedOption");
			}
			if (extras_.containsKey("isShowLinkOCMBtn")) {
				showLinkOcmButton = extras_.getBoolean("isShowLinkOCMBtn");
			}
		}

	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		hintView = (OcTextView) (hasViews.internalFindViewById(R.id.oc_text_picker_hint));
		pickerList = (RecyclerView) (hasViews.internalFindViewById(R.id.oc_recyclerview_picker_list));
		actionBar = (OcActionBar) (hasViews.internalFindViewById(R.id.oc_action_bar));
		// init runs only after all three lookups, because it uses each of these views.
		init();
	}

	public static OcListPickerActivity_.IntentBuilder builder(Context context) {
		return new OcListPickerActivity_.IntentBuilder(context);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	public static class IntentBuilder
			extends ActivityIntentBuilder<OcListPickerActivity_.IntentBuilder> {

		private androidx.fragment.app.Fragment supportFragment;
		private Fragment fragment;

		public IntentBuilder(Context context) {
			super(context, OcListPickerActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The result goes to a support fragment if one is set, else a platform fragment, else
			// an Activity context. Any other context only starts the activity, so no result comes
			// back.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}

		public OcListPickerActivity_.IntentBuilder setHint(String hint) {
			return super.extra("hint", hint);
		}

		public OcListPickerActivity_.IntentBuilder setSecondary(boolean aBoolean) {
			return super.extra("isSecondary", aBoolean);
		}

		public OcListPickerActivity_.IntentBuilder setShowLinkOcmButton(boolean aBoolean) {
			// The key differs from the field name, and readExtras reads this same isShowLinkOCMBtn
			// key.
			return super.extra("isShowLinkOCMBtn", aBoolean);
		}

		public OcListPickerActivity_.IntentBuilder setOptions(ArrayList<String> aArrayList) {
			// Stored as a string ArrayList so that readExtras can get it back with
			// getStringArrayList.
			return super.stringArrayListExtra("options", aArrayList);
		}

		public OcListPickerActivity_.IntentBuilder setSelectedOption(int id) {
			return super.extra("selectedOption", id);
		}

		public OcListPickerActivity_.IntentBuilder setTitle(String aString) {
			return super.extra("title", aString);
		}

		/**
		 * The short-named methods only delegate to their set counterparts.
		 */
		public OcListPickerActivity_.IntentBuilder title(String aString) {
			return setTitle(aString);
		}

		public OcListPickerActivity_.IntentBuilder hint(String hint) {
			return setHint(hint);
		}

		public OcListPickerActivity_.IntentBuilder options(ArrayList<String> aArrayList) {
			return setOptions(aArrayList);
		}

		public OcListPickerActivity_.IntentBuilder selectedOption(int id) {
			return setSelectedOption(id);
		}
	}
}
