/*
 * Shows the screen for connecting to a host. On creation it copies the host name, the HostInfo and
 * the onlyRetry flag from the launching intent into inherited fields, then inflates its layout.
 * Inflating fires onViewChanged, which wires the connect button and the press-to-resolve text to
 * base-class actions and then calls init(). Results for request code 103 go to onSetupResult, and
 * the nested builder puts the same three extras into an intent and starts this screen.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ochapos.th.R;

import host.model.HostInfo;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectHostActivity_ extends ConnectHostActivity implements HasViews, OnViewChangedListener {


    /**
     * Made the current notifier during onCreate so this activity registers with it; every
     * setContentView variant fires it, so onViewChanged runs after each content change.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectMap = new HashMap<>();

    /**
     * Must run while injectionHelper is the current notifier, so the listener is registered on
     * this activity's own notifier and not on whichever one was current before.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Each field is overwritten only when its key is present; a missing key keeps the earlier
     * value, and a null bundle leaves all three fields as they were.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("hostName")) {
                hostName = bundle.getString("hostName");
            }
            if (bundle.containsKey("hostInfo")) {
                hostSettings = (HostInfo) bundle.getSerializable("hostInfo");
            }
            if (bundle.containsKey("onlyRetry")) {
                isHostMode = bundle.getBoolean("onlyRetry");
            }
        }
    }

    @Override
    public void onViewChanged(final HasViews viewFinder) {
        // Either view may be missing from the current layout; a null lookup skips that listener
        // instead of throwing.
        final View oc_btn_connect_host = viewFinder.internalFindViewById(R.id.oc_btn_connect_host);
        final View oc_text_press_to_resolve = viewFinder.internalFindViewById(R.id.oc_text_press_to_resolve);

        if (oc_btn_connect_host != null) {
            oc_btn_connect_host.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectHostActivity_.this.onConnectConfirmed();
                }
            });
        }
        if (oc_text_press_to_resolve != null) {
            oc_text_press_to_resolve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectHostActivity_.this.openHostSettings();
                }
            });
        }
        // init() runs after both listeners are attached, and runs again on every later
        // setContentView call.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103 is handled here; other codes reach only the superclass call above.
        if (requestCode == 103) {
            onSetupResult(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for injection and super.onCreate, then restores the
        // previous one so other registrations are left as they were.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras are read before super.onCreate, so the base onCreate already sees hostName,
        // hostSettings and isHostMode.
        this.inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Runs after the notifier is restored, but the override below notifies injectionHelper
        // directly, so onViewChanged still fires.
        this.setContentView(R.layout.ocha_activity_connect_host);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the fields in step with a replaced intent; keys absent from the new intent keep
        // their old values.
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

    public static ConnectHostBuilder intentBuilder(Context context) {
        return new ConnectHostBuilder(context);
    }


    public static class ConnectHostBuilder extends LaunchBuilder<ConnectHostBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context
            // with a result request; any other Context gets a plain startActivity, so no result
            // returns to it.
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

        public ConnectHostBuilder(Context context) {
            super(context, ConnectHostActivity_.class);
        }

        public ConnectHostBuilder withHostInfo(HostInfo value) {
            return super.putSerializable("hostInfo", value);
        }

        public ConnectHostBuilder withHostName(String value) {
            return super.putString("hostName", value);
        }

        public ConnectHostBuilder withOnlyRetry(boolean value) {
            return super.putBoolean("onlyRetry", value);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view's type differs from what the caller expects, a
        // ClassCastException is thrown at the caller's assignment.
        return (T) findViewById(id);
    }
}
