package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass that binds the web view and then runs init.
 */
public final class VideoTutorialActivity_ extends VideoTutorialActivity implements bk.a_2, bk.b_2 {

    private final bk.c_2 extrasHelper = new bk.c_2();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void H3(final bk.a_2 finder) {
        // init uses webView right away, so it has to be bound before init is called.
        this.webView = ((WebView) finder.S0(R.id.oc_webview_tutorial));
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is current only around restoreState and super.onCreate, and the previous one
        // is then restored.
        bk.c_2 previousExtrasHelper = bk.c_2.c(extrasHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        bk.c_2.c(previousExtrasHelper);
        setContentView(R.layout.oc_activity_tutorial);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // Each setContentView variant hands the activity to the helper after the layout is set.
        super.setContentView(layoutResID);
        extrasHelper.a(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        extrasHelper.a(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        extrasHelper.a(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        bk.c_2.b(this);
    }

    public static VideoTutorialIntentBuilder createIntentBuilder(Context context) {
        return new VideoTutorialIntentBuilder(context);
    }

    @Override
    public <T extends View> T S0(int id) {
        return findViewById(id);
    }

    public static class VideoTutorialIntentBuilder extends ak.a_2<VideoTutorialIntentBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public VideoTutorialIntentBuilder(Context context) {
            super(context, VideoTutorialActivity_.class);
        }

        /**
         * Launch order is support fragment, platform fragment, activity, then a plain context,
         * which drops requestCode.
         */
        @Override
        public ak.d_2 o(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode, c);
            } else if (a instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new ak.d_2(a);
        }
    }

}
