/*
 * Reads the note extra, binds the action bar, note field and loading view from
 * oc_activity_bill_notes, and then calls init. onCreate registers this activity with its own
 * OnViewChangedNotifier and loads the extras before the layout is set, so note is already filled
 * when init copies it into the field. The builder stores the note under the same key that
 * loadExtras reads and chooses how to start the screen.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.intent.LaunchBuilder;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillNotesActivity_ extends BillNotesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifies this activity after each setContentView variant, which leads to onViewChanged.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedViews = new HashMap<>();

    public BillNotesActivity_() {
    }

    private void initInjections(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        // Without a note extra the field stays null and the edit box starts empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("note")) {
                note = bundle.getString("note");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        actionBar = (OcActionBar)finder.internalFindViewById(R.id.oc_action_bar);
        editText = (OcEditText)finder.internalFindViewById(R.id.oc_edit_notes);
        loadingView = finder.internalFindViewById(R.id.oc_loading_spinner);
        // Runs after every setContentView call, so init and its presenter setup repeat if content
        // is set again.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while this activity registers, and the previous
        // one is restored before setContentView fires onViewChanged.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.oc_activity_bill_notes);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the note from the new intent. The field text that init set is not updated.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    public static BillNotesActivity_.BillNotesIntentBuilder intent(Context context) {
        return new BillNotesActivity_.BillNotesIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    
    public static class BillNotesIntentBuilder extends LaunchBuilder<BillNotesActivity_.BillNotesIntentBuilder> {

        private Fragment appFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public BillNotesIntentBuilder(Context context) {
            super(context, BillNotesActivity_.class);
        }

        /**
         * Stored under "note", the key loadExtras reads.
         */
        public BillNotesActivity_.BillNotesIntentBuilder note(String note) {
            return super.putStringExtra("note", note);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // Starts from an androidx fragment first, then a platform fragment, then an Activity
            // context for a result. Any other context launches without a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity)context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

    }

}
