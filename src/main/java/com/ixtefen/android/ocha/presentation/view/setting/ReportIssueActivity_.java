/*
 * Subclass of ReportIssueActivity that hooks it into the AndroidAnnotations view-change notifier
 * and supplies a launch builder. onCreate registers the instance as a listener, runs the parent
 * onCreate, then sets the report-issue layout. Each setContentView overload then notifies
 * listeners, and onViewChanged calls init. No views or intent extras are bound here, so init works
 * with whatever the parent class sets up itself.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class ReportIssueActivity_ extends ReportIssueActivity implements HasViews,
        OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    /**
     * The helper is current only while injectState and super.onCreate run, then the previous
     * notifier is restored. Setting the layout last means init runs after the parent's onCreate
     * has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.oc_activity_report_issue);
    }

    /**
     * Every layout change, not just the first, reaches onViewChanged and so calls init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    private void injectState(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ReportIssueActivityBuilder createBuilder(final Context context) {
        return new ReportIssueActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        init();
    }

    public static class ReportIssueActivityBuilder extends
            ActivityIntentBuilder<ReportIssueActivityBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public ReportIssueActivityBuilder(final Context context) {
            super(context, ReportIssueActivity_.class);
        }

        /**
         * Starts the activity from the support fragment, the framework fragment or the Activity
         * context, in that order. A non-Activity context falls back to startActivity, which
         * delivers no result for the request code.
         */
        @Override
        public PostActivityStarter startForResult(final int code) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, code);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, code, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat
                        .startActivityForResult((Activity) context, intent, code, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
