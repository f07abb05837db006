/*
 * Fills the picker's fields from the launch intent, then builds the screen, and offers a builder
 * that starts the picker. Any extra missing from the intent leaves its field at the declared
 * default, such as an end of 23:59 and an all-day selection.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Generated subclass of ReportTimePickerActivity: reads the intent extras ReportActivity passes,
 * builds the screen, and builds the launch intent.
 */
public final class ReportTimePickerActivity_ extends ReportTimePickerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the fields are ready. init follows super.onCreate because
        // it creates views and calls setContentView.
        readExtras();
        super.onCreate(savedInstanceState);
        init();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, every field keeps its default, so the pickers open on today.
        if (extras_ != null) {
            startDate = extras_.getLong("START_DATE", startDate);
            endDate = extras_.getLong("END_DATE", endDate);
            startHour = extras_.getInt("START_HOUR", startHour);
            startMin = extras_.getInt("START_MIN", startMin);
            endHour = extras_.getInt("END_HOUR", endHour);
            endMin = extras_.getInt("END_MIN", endMin);
            selectAllDay = extras_.getBoolean("SELECT_ALL_DAY", selectAllDay);
            showCustom = extras_.getBoolean("SHOW_CUSTOM", showCustom);
            dateAdded = extras_.getBoolean("DATE_ADDED", dateAdded);
            settleHour = extras_.getInt("SETTLE_HOUR", settleHour);
            settleMin = extras_.getInt("SETTLE_MIN", settleMin);
        }
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ReportTimePickerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result. From any other context the picker starts
            // without a request code, and no result comes back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
