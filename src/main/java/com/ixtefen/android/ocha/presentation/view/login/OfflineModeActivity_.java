/*
 * Binds the offline-mode screen to its layout and starts it. onCreate installs this class's view
 * notifier only while the base onCreate runs, then sets the oc_activity_offline_mode layout. Every
 * setContentView call fires onViewChanged, which wires the confirm button to onLoginConfirmed and
 * then calls showHints. The nested builder starts the screen for a result, preferring a support
 * fragment, then a fragment, then an activity context.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ochapos.th.R;
import app.intent.LaunchBuilder;
import app.intent.Launcher;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the confirm button of the offline notice, then fills its two hints.
 */
public final class OfflineModeActivity_
    extends OfflineModeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; the setContentView overrides fire it, and it calls onViewChanged
     * with this activity as the view finder.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void injectOnCreate(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to
        // injector, so injector is the one that later calls onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        {
            // A layout without oc_btn_ok gives null here, and the confirm button then gets no
            // listener.
            View view = finder.internalFindViewById(R.id.oc_btn_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OfflineModeActivity_ .this.onLoginConfirmed();
                    }

                }
                );
            }
        }
        // Runs after the button binding and on every content change, not only the first one.
        showHints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, and that one is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set after the restore, and onViewChanged still runs because setContentView
        // notifies the injector field directly.
        setContentView(R.layout.oc_activity_offline_mode);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public<T extends View > T internalFindViewById(int resourceId) {
        // Lets the notifier look up views through this activity's own findViewById.
        return findViewById(resourceId);
    }

    public static OfflineModeBuilder createBuilder(Context context) {
        return new OfflineModeBuilder(context);
    }

    public static class OfflineModeBuilder
        extends LaunchBuilder<OfflineModeBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * The caller (the sign-in screen) waits for RESULT_OK, so it must pass an Activity.
         */
        @Override
        public Launcher createLauncher(int requestCode) {
            // The support fragment call passes no extras bundle, unlike the other two paths.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        // A context that is not an Activity cannot get a result back, so
                        // requestCode goes unused on this path.
                        context.startActivity(intent, extras);
                    }
                }
            }
            // The returned Launcher wraps only the context, whichever path started the activity.
            return new Launcher(context);
        }

        public OfflineModeBuilder(Context context) {
            // Targets this subclass, so the started screen gets the button binding above.
            super(context, OfflineModeActivity_.class);
        }

    }

}
