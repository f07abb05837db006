/*
 * This is the launchable form of the Airpay web view screen. It reads url, title and noActionBar
 * from the intent extras into inherited fields. Once a layout is set, it binds the web view,
 * action bar and spinner and then calls init. While the parent's onCreate runs, onCreate swaps in
 * its own view-change notifier so the listener registration lands on this instance. The nested
 * builder packs the extras and starts the screen from a fragment, an activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class AirpayWebviewActivity_ extends AirpayWebviewActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
 
    private final Map<Class<?>, Object> components = new HashMap<>();
 
    private void inject(final Bundle savedInstanceState) {
        // Registers this activity with whichever notifier is current at the time, which onCreate
        // has already swapped to injectionHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so url and title are already set by the time the
        // parent or init uses them.
        readIntentExtras();
    }
 
    @Override
    public void onViewChanged(final HasViews hasViews) {
        webView = (WebView) hasViews.internalFindViewById(R.id.oc_webview);
        actionBar = (OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar);
        loadingSpinner = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        // init relies on the three fields bound just above. Every setContentView overload triggers
        // this method, so init runs again each time a layout is set.
        init();
    }
 
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }
 
    private void readIntentExtras() {
        final Bundle extras_ = getIntent().getExtras();
        // Absent keys leave the inherited fields unchanged. A key that is present with a null
        // value still overwrites the field with null.
        if (extras_ != null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("noActionBar")) {
                noActionBar = extras_.getBoolean("noActionBar");
            }
        }
    }
 
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The previous notifier is saved and restored around the parent's onCreate, so only
        // registrations made during this call go to injectionHelper.
        final OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set after the notifier is restored, yet it still reaches onViewChanged,
        // because the setContentView override notifies injectionHelper directly.
        setContentView(R.layout.oc_activity_webview);
    }
 
    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        injectionHelper.notifyViewChanged(this);
    }
 
    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed from a replacement intent. The views are not rebound and
        // init is not rerun.
        readIntentExtras();
    }
 
    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }
 
    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }
 
    /**
     * Create an intent to start the activity
     */
    public static AirpayWebviewIntentBuilder intentBuilder(final Context context) {
        return new AirpayWebviewIntentBuilder(context);
    }
 
    /**
     * Launcher class to build an intent to open the activity
     */
    public static class AirpayWebviewIntentBuilder extends ActivityIntentBuilder<AirpayWebviewIntentBuilder> {
        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment fragment;
 
        public AirpayWebviewIntentBuilder(final Context context) {
            super(context, AirpayWebviewActivity_.class);
        }
 
        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // The launch target is chosen in order: support fragment, then framework fragment,
            // then an activity context. A plain context starts the screen without a result, so
            // requestCode is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode, this.lastOptions);
            } else {
                context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(context);
        }
 
        public AirpayWebviewIntentBuilder setTitle(String title) {
            // These key strings must match the ones readIntentExtras looks up.
            return super.extra("title", title);
        }
 
        public AirpayWebviewIntentBuilder setUrl(String url) {
            return super.extra("url", url);
        }
    }
}
