/*
 * Subclass that wires up the update reminder screen. It reads the release info from the launching
 * intent, binds the title, day count, label and image views, attaches the later and update
 * buttons, and then calls init. onCreate installs its own view notifier and registers the activity
 * before the parent's onCreate, puts back the previous notifier, then sets the layout, which fires
 * onViewChanged. A nested builder puts the release info into the intent and starts the screen,
 * with a result when the context allows it.
 */
package com.ixtefen.android.ocha.presentation.view.updatereminder;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateReminderActivity_ extends UpdateReminderActivity implements HasViews, OnViewChangedListener {
    /**
     * Fluent builder for the intent that opens the reminder; without withReleaseInfo, init closes
     * the screen at once.
     */
    public static class UpdateReminderActivityBuilder extends LaunchBuilder<UpdateReminderActivityBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public UpdateReminderActivityBuilder(Context context) {
            super(context, UpdateReminderActivity_.class);
        }

        @Override
        public Launcher createLauncher(final int requestCode) {
            // The result comes back only through a fragment or an Activity context; with any other
            // Context the screen starts without a result and requestCode has no effect.
            if (supportFragment != null) {
                (supportFragment).startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                (fragment).startActivityForResult(intent, requestCode, extras);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
            } else {
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }

        public UpdateReminderActivityBuilder withReleaseInfo(final ReleaseVersionModel releaseInfo) {
            // Stored under clientReleaseInfo, the same key loadExtras reads back into releaseInfo.
            return super.putSerializable("clientReleaseInfo", releaseInfo);
        }
    }

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    /**
     * Runs while this activity's notifier is current, so the listener registration goes to it;
     * extras load before the parent's onCreate.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        // A missing key leaves releaseInfo unchanged, which is null on first launch, and init then
        // finishes the screen.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if (extras.containsKey("clientReleaseInfo")) {
                releaseInfo = (ReleaseVersionModel) extras.getSerializable("clientReleaseInfo");
            }
        }
    }

    @Override
    public void onViewChanged(final HasViews activity) {
        titleView = (OcTextView) activity.internalFindViewById(R.id.update_title);
        dayLeftView = (OcTextView) activity.internalFindViewById(R.id.day_left);
        labelDayLeftView = (OcTextView) activity.internalFindViewById(R.id.label_day_left);
        topImageView = (ImageView) activity.internalFindViewById(R.id.top_image);
        View btnLaterView = activity.internalFindViewById(R.id.oc_btn_later);
        View btnOkView = activity.internalFindViewById(R.id.oc_btn_ok);
        if(btnLaterView != null) {
            btnLaterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissReminder();
                }
            });
        }
        if(btnOkView != null) {
            btnOkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateApp();
                }
            });
        }
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after the parent's onCreate so that only this
        // activity registers on injector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This call fires onViewChanged, which binds views and runs init; if init finishes the
        // activity, the layout has still been set.
        setContentView(R.layout.oc_view_update_reminder);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every content overload notifies the injector, so views bind whichever way the content is
        // set.
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads releaseInfo from the new intent but does not rerun init, so the screen keeps its
        // earlier state until content is set again.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        injector.notifyViewChanged(this);
    }

    public static UpdateReminderActivityBuilder newBuilder(Context context) {
        return new UpdateReminderActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
