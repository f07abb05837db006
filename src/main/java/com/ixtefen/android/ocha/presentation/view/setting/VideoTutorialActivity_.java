/*
 * Extends VideoTutorialActivity to bind its WebView and start it once the layout is set. onCreate
 * registers the activity on its own OnViewChangedNotifier, restores the previously current
 * notifier, then sets the tutorial layout; each setContentView overload notifies the activity, and
 * onViewChanged assigns webView before calling init. VideoTutorialIntentBuilder starts the screen
 * from a fragment, an activity or any other context.
 */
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class VideoTutorialActivity_ extends VideoTutorialActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier on which this activity is registered in restoreState, and which calls onViewChanged
     * after every setContentView.
     */
    private final OnViewChangedNotifier extrasHelper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onViewChanged(final HasViews finder) {
        // webView must be assigned before init, which configures the WebView and loads the URL
        // through it; an id missing from the layout leaves it null.
        this.webView = ((WebView) finder.internalFindViewById(R.id.oc_webview_tutorial));
        // init also runs after any later setContentView call, which sets up the WebView and loads
        // the page again.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in restoreState reaches extrasHelper only while it is the current
        // notifier, so the swap has to come first.
        OnViewChangedNotifier previousExtrasHelper = OnViewChangedNotifier.replaceNotifier(extrasHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored after super.onCreate, and only then is the layout set,
        // which binds the view and runs init.
        OnViewChangedNotifier.replaceNotifier(previousExtrasHelper);
        setContentView(R.layout.oc_activity_tutorial);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super.setContentView so that onViewChanged finds the WebView in the
        // layout that was just inflated.
        extrasHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        extrasHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        extrasHelper.notifyViewChanged(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static VideoTutorialIntentBuilder createIntentBuilder(Context context) {
        return new VideoTutorialIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Meets the HasViews contract with findViewById, which returns null when the id is not in
        // the layout.
        return findViewById(id);
    }

    public static class VideoTutorialIntentBuilder extends ActivityIntentBuilder<VideoTutorialIntentBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public VideoTutorialIntentBuilder(Context context) {
            super(context, VideoTutorialActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a framework fragment, then an activity context; any
            // other context falls back to startActivity without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returns a PostActivityStarter for the same context the builder was created with.
            return new PostActivityStarter(context);
        }
    }

}
