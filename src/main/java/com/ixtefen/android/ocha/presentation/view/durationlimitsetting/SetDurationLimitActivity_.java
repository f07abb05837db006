/*
 * Sets up the duration limit picker screen. onCreate copies the "durationLimit" int extra into the
 * parent's field before the parent's onCreate runs. It then sets the list picker layout, binds the
 * action bar and list, hides the hint and calls init. setIntent reloads the extra, so a newer
 * intent replaces the value. IntentBuilder_ puts the extra and starts the screen, asking for a
 * result only when the context is an Activity.
 */
package com.ixtefen.android.ocha.presentation.view.durationlimitsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Subclass that reads the durationLimit extra and binds the picker's views before init runs.
 */
public final class SetDurationLimitActivity_ extends SetDurationLimitActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras load before super.onCreate, so the field is already set when the parent's
        // onCreate or init reads it.
        loadExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocha_activity_list_picker);
        actionBar = (OcActionBar) findViewById(R.id.oc_action_bar);
        pickerList = (RecyclerView) findViewById(R.id.oc_recyclerview_picker_list);
        findViewById(R.id.oc_text_picker_hint).setVisibility(android.view.View.GONE);
        init();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the key the field keeps its prior value rather than being reset.
        if (extras != null && extras.containsKey("durationLimit")) {
            durationLimit = extras.getInt("durationLimit");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field is refreshed; init does not run again for the new intent.
        loadExtras();
    }

    public static SetDurationLimitActivity_.IntentBuilder_ intent(Context context) {
        return new SetDurationLimitActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SetDurationLimitActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SetDurationLimitActivity_.class);
        }

        public SetDurationLimitActivity_.IntentBuilder_ durationLimit(int durationLimit) {
            return super.extra("durationLimit", durationLimit);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A result can only be requested from an Activity; any other context starts the screen
            // plainly, so no result comes back and the request code goes unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
