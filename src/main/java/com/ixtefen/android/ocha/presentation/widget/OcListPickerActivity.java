/*
 * Shows a list of string options with the current one marked, and returns the tapped index as the
 * SELECTED_OPTION extra of a RESULT_OK result. OcListPickerActivity_ fills its fields from intent
 * extras and binds its views, then calls init to set up the action bar, hint and list. The
 * isSecondary flag changes only presentation: no dimming behind the window, a different nav icon
 * and a slide-out exit animation.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

import java.util.ArrayList;

public class OcListPickerActivity extends BaseActivity {

	String title;
	boolean isSecondary = false;
	boolean showLinkOcmButton = false;
	String hint;
	ArrayList<String> options;
	int selectedOption;

	OcTextView hintView;
	RecyclerView pickerList;
	OcActionBar actionBar;

	private OptionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isSecondary must already be set at this point, and the subclass reads extras before
		// calling this method.
		if (isSecondary) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	private void sendSelectionResult() {
		Intent data = new Intent();
		data.putExtra("SELECTED_OPTION", adapter.getSelectedIndex());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so that the custom exit animation replaces the default one.
		if (isSecondary) {
			overridePendingTransition(0, R.anim.oc_slide_out_right);
		}
	}

	void init() {
		actionBar.setTitle(title);
		if (isSecondary) {
			actionBar.setNavIcon(2131231432);
		}

		actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
			@Override
			public void onActionClick() {

			}

			@Override
			public void onNavClick() {
				finish();
			}
		});
		// The hint has three sources in priority order: the formatted role hint when the link
		// button flag is set, nothing when hint is null or empty, and otherwise the given hint.
		if (showLinkOcmButton) {
			hintView.setText(String.format(getString(R.string.oc_label_role_hint), app.model.version.ServerUrls.HintStrings.roleHint));
			hintView.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(hint)) {
			hintView.setVisibility(View.GONE);
		} else {
			hintView.setText(hint);
			hintView.setVisibility(View.VISIBLE);
		}

		pickerList.setLayoutManager(new LinearLayoutManager(this));
		pickerList.setNestedScrollingEnabled(false);
		pickerList.setHasFixedSize(true);
		OcDividerItemDecoration dividerItemDecoration = new OcDividerItemDecoration(this, DividerItemDecoration.VERTICAL, false);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
		pickerList.addItemDecoration(dividerItemDecoration);
		adapter = new OptionAdapter();
		// Starts from the caller's selectedOption, which stays 0 when the extra is absent.
		adapter.selectedIndex = selectedOption;
		pickerList.setAdapter(adapter);
	}

	private static class OptionViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public OptionViewHolder(View itemView) {
			super(itemView);
			this.titleView = (TextView) itemView.findViewById(R.id.oc_text_item_title);
		}
	}

	private class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
		private int selectedIndex = 0;

		@Override
		public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ocha_item_list_picker, parent, false);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position comes from the tag set in onBindViewHolder, so it matches the
					// row's current binding.
					selectOption((Integer) v.getTag());
				}
			});
			return new OptionViewHolder(itemView);
		}

		public void selectOption(int index) {
			// Tapping the row that is already selected does nothing and keeps the picker open. Any
			// other row finishes with its index: with 2 selected, tapping 0 returns 0.
			if (selectedIndex != index) {
				selectedIndex = index;
				sendSelectionResult();
			}
		}

		@Override
		public void onBindViewHolder(OptionViewHolder holder, int position) {
			holder.titleView.setText(options.get(position));
			if (selectedIndex == position) {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231406, 0);
			} else {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			holder.itemView.setTag(position);
		}

		@Override
		public int getItemCount() {
			// Requires the options extra, because options stays null without it.
			return options.size();
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}
	}
}
