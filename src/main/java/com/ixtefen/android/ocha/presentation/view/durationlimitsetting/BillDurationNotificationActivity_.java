/*
 * Copies the intent extras into the notice's fields, binds its views, and only then calls init,
 * which needs both. Also provides an intent builder for starting the notice.
 */
package com.ixtefen.android.ocha.presentation.view.durationlimitsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Subclass that reads the TABLE_NAME and CLIENT_TIME extras and binds the notice's views before
 * init runs.
 */
public final class BillDurationNotificationActivity_ extends BillDurationNotificationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before anything else, so tableName and clientTime are set by the time
        // init formats them.
        loadExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oc_activity_bill_duration_notification);
        messageText = (OcTextView) findViewById(R.id.oc_text_message);
        okButton = findViewById(R.id.oc_button_ok);
        // init uses messageText and okButton directly, so it must run after both are found in the
        // layout.
        init();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras, or a missing key, the fields keep their defaults: a null tableName and a
        // clientTime of 0.
        if (extras != null) {
            if (extras.containsKey("TABLE_NAME")) {
                tableName = extras.getString("TABLE_NAME");
            }
            if (extras.containsKey("CLIENT_TIME")) {
                clientTime = extras.getLong("CLIENT_TIME");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are reloaded for the new intent, but init is not called again, so text that
        // is already on screen stays as it was.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static BillDurationNotificationActivity_.IntentBuilder_ intent(Context context) {
        return new BillDurationNotificationActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BillDurationNotificationActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, BillDurationNotificationActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result. Any other context starts the notice
            // as a plain activity, and requestCode is not used.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
