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

public final class AirpayWebviewActivity_ extends AirpayWebviewActivity implements bk.a_2, bk.b_2 {
    private final bk.c_2 injectionHelper = new bk.c_2();
 
    private final Map<Class<?>, Object> components = new HashMap<>();
 
    private void inject(final Bundle savedInstanceState) {
        bk.c_2.b(this);
        readIntentExtras();
    }
 
    @Override
    public void H3(final bk.a_2 hasViews) {
        webView = (WebView) hasViews.S0(R.id.oc_webview);
        actionBar = (OcActionBar) hasViews.S0(R.id.oc_action_bar);
        loadingSpinner = hasViews.S0(R.id.oc_loading_spinner);
        init();
        init();
    }
 
    @Override
    public <T extends View> T S0(final int id) {
        return findViewById(id);
    }
 
    private void readIntentExtras() {
        final Bundle extras_ = getIntent().getExtras();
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
        final bk.c_2 previousViewInjector = bk.c_2.c(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        bk.c_2.c(previousViewInjector);
        setContentView(R.layout.oc_activity_webview);
    }
 
    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        injectionHelper.a(this);
    }
 
    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }
 
    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a(this);
    }
 
    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        injectionHelper.a(this);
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
    public static class AirpayWebviewIntentBuilder extends ak.a_2<AirpayWebviewIntentBuilder> {
        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment fragment;
 
        public AirpayWebviewIntentBuilder(final Context context) {
            super(context, AirpayWebviewActivity_.class);
        }
 
        @Override
        public ak.d_2 o(final int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(this.b, requestCode, this.c);
            } else if (a instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) a, this.b, requestCode, this.c);
            } else {
                a.startActivity(this.b, this.c);
            }
            return new ak.d_2(a);
        }
 
        public AirpayWebviewIntentBuilder setTitle(String title) {
            return super.g("title", title);
        }
 
        public AirpayWebviewIntentBuilder setUrl(String url) {
            return super.g("url", url);
        }
    }
}
