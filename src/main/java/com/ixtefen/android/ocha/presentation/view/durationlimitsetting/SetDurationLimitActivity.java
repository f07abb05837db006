/*
 * Lists each entry of LIMIT_MINUTES as a row whose label comes from OpenBillSettingLayout. The row
 * equal to the incoming durationLimit is marked selected. Tapping a row maps its bound position
 * back into the array and returns that value.
 */
package com.ixtefen.android.ocha.presentation.view.durationlimitsetting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.setting.OpenBillSettingLayout;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

/**
 * Picks how many minutes a bill may stay open (0 = no limit) and returns it as DURATION_LIMIT
 * with RESULT_OK, the key SettingActivity reads for request code 1006.
 */
public class SetDurationLimitActivity extends BaseActivity {

    /**
     * The array order is the row order, and a row's adapter position is its index here.
     */
    static final int[] LIMIT_MINUTES = {0, 15, 30, 45, 60, 90, 120, 180};

    // Filled from the intent extras by the generated subclass.
    int durationLimit;

    // Bound by the generated subclass once the layout is set.
    OcActionBar actionBar;
    RecyclerView pickerList;

    void init() {
        // The action button does nothing, and navigating back finishes without calling setResult,
        // so the caller gets RESULT_CANCELED.
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });
        pickerList.setLayoutManager(new LinearLayoutManager(this));
        pickerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_list_picker, parent, false);
                // The listener is set once for each view holder. It reads the position from the
                // tag set in onBindViewHolder, so a recycled row reports the option it currently
                // shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        // For example, the third row has tag 2, so it returns 30.
                        data.putExtra("DURATION_LIMIT", LIMIT_MINUTES[(Integer) v.getTag()]);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView titleView = holder.itemView.findViewById(R.id.oc_text_item_title);
                titleView.setText(OpenBillSettingLayout.durationLimitText(SetDurationLimitActivity.this, LIMIT_MINUTES[position]));
                // If durationLimit matches no entry, no row is marked selected.
                holder.itemView.setSelected(LIMIT_MINUTES[position] == durationLimit);
                holder.itemView.setTag(position);
            }

            @Override
            public int getItemCount() {
                // The row count is fixed to the array, so every tag is a valid index.
                return LIMIT_MINUTES.length;
            }
        });
    }
}
