/*
 * Shows host instructions. On creation it copies an optional host name from the launching intent.
 * Inflating the layout then fires onViewChanged, which ties the become-host button to
 * showSetupDialog and the turn-off button to showTurnOffDialog before calling init(). Replacing
 * the intent reads the name again, and the nested builder sets that extra and picks how to start
 * the screen.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HostInstructionActivity_ extends HostInstructionActivity implements HasViews, OnViewChangedListener {


    /**
     * Current notifier only while onCreate injects; the setContentView overrides fire it so the
     * buttons are bound after each content change.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectMap = new HashMap<>();

    /**
     * Registration goes to whichever notifier is current, so this must run after onCreate installs
     * injectionHelper.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * hostName changes only when the key is present; a null bundle or a missing key keeps the
     * previous value.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("hostName")) {
                hostName = bundle.getString("hostName");
            }
        }
    }

    @Override
    public void onViewChanged(final HasViews viewFinder) {
        // Lookups may return null if the layout lacks a button; that button is then just left
        // without a listener.
        final View oc_btn_become_host = viewFinder.internalFindViewById(R.id.oc_btn_become_host);
        final View oc_btn_turn_off = viewFinder.internalFindViewById(R.id.oc_btn_turn_off);

        if (oc_btn_become_host != null) {
            oc_btn_become_host.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HostInstructionActivity_.this.showSetupDialog();
                }
            });
        }
        if (oc_btn_turn_off != null) {
            oc_btn_turn_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HostInstructionActivity_.this.showTurnOffDialog();
                }
            });
        }
        // Called last so init() sees both buttons already wired; it repeats on each setContentView
        // call.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so this activity's
        // notifier is current only during injection.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Reading extras before super.onCreate means the base onCreate can already use hostName.
        this.inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        this.setContentView(R.layout.ocha_activity_host_instruction);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Without this, a new intent's host name would not reach the field.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static HostInstructionBuilder intentBuilder(Context context) {
        return new HostInstructionBuilder(context);
    }


    public static class HostInstructionBuilder extends LaunchBuilder<HostInstructionBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then an Activity context with
            // a request code; a non-Activity Context falls back to startActivity and receives no
            // result.
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, extras);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
                } else {
                    context.startActivity(intent, extras);
                }
            }
            return new Launcher(context);
        }

        public HostInstructionBuilder(Context context) {
            super(context, HostInstructionActivity_.class);
        }

        public HostInstructionBuilder withHostName(String value) {
            return super.putString("hostName", value);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a type mismatch surfaces as a ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }
}
