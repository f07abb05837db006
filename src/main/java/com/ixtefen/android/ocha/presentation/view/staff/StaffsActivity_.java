/*
 * Extends StaffsActivity to bind its views and clicks through AndroidAnnotations' view-change
 * notifier and to route activity results. onCreate makes this activity's notifier current,
 * registers the activity on it, restores the previous notifier after the superclass is created,
 * and then sets the layout. Each setContentView overload fires the notifier, whose callback
 * onViewChanged looks up the views, attaches click handlers and calls init(). onActivityResult
 * unpacks extras by request code and hands them to the picker callbacks. StaffsIntentBuilder
 * starts this screen from a support fragment, a platform fragment, an activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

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

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StaffsActivity_ extends StaffsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier that this activity registers on in bindInjector; every setContentView call fires
     * it, and that runs onViewChanged.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // A lookup yields null when its id is absent from the current layout, so the click wiring
        // below checks each view before attaching a listener.
        recyclerView = viewFinder
                .internalFindViewById(R.id.staff_tab_list);
        actionBar = viewFinder
                .internalFindViewById(R.id.oc_staff_action_bar);
        loadingView = viewFinder
                .internalFindViewById(R.id.oc_loading_spinner);
        roleRow = viewFinder
                .internalFindViewById(R.id.oc_edit_staff_role);
        nameRow = viewFinder
                .internalFindViewById(R.id.oc_edit_staff_full_name);
        userNameText = viewFinder
                .internalFindViewById(R.id.oc_staff_user_name);
        roleText = viewFinder
                .internalFindViewById(R.id.oc_staff_role);
        contentLayout = viewFinder
                .internalFindViewById(R.id.staff_detail_view);
        deleteButton = viewFinder
                .internalFindViewById(R.id.oc_btn_delete_staff);
        changePasswordButton = viewFinder
                .internalFindViewById(R.id.oc_btn_change_password);
        emptyView = viewFinder
                .internalFindViewById(R.id.oc_no_staff_view);
        hintText = viewFinder
                .internalFindViewById(R.id.oc_role_staff_hint);
        // The add and back buttons are needed only to attach handlers, so they stay in locals
        // rather than fields.
        View view6 = viewFinder.internalFindViewById(R.id.oc_btn_add_new_staff);
        View view5 = viewFinder.internalFindViewById(R.id.oc_btn_back);
        if (view6 != null) {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaffsActivity_.this.openAddStaff();
                }
            }
            );
        }
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaffsActivity_.this.closeScreen();
                }
            }
            );
        }
        if (roleRow != null) {
            roleRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaffsActivity_.this.pickRole();
                }
            }
            );
        }
        View view4 = changePasswordButton;
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaffsActivity_.this.openChangePassword();
                }
            }
            );
        }
        View view3 = deleteButton;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaffsActivity_.this.confirmDelete();
                }
            }
            );
        }
        // init() runs last so that it sees every field assigned above. Because each setContentView
        // call notifies again, a second call rebinds the views and runs init() again.
        init();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request codes 1001, 1002 and 1003 go to the role, name and contact callbacks, and other
        // codes are handled only by the superclass. The result code is passed through so that each
        // callback can decide what to do with a cancelled result.
        if (i == 1001) {
            // A null intent, or one without extras, falls back to an empty Bundle. The callback
            // then gets 0 from getInt or null from getString instead of hitting a
            // NullPointerException.
            Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
            onRolePicked(i2, extras.getInt("SELECTED_OPTION"));
        } else if (i == 1002) {
            Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
            onNamePicked(i2, extras.getString("EDIT_STAFF_INFO"));
        } else if (i == 1003) {
            Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
            onContactPicked(i2, extras.getString("EDIT_STAFF_INFO"));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Make this activity's injector current while the superclass is created.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Registration has to happen between the two replaceNotifier calls, while viewInjector is
        // current. Otherwise this listener would attach to whichever notifier was current before.
        bindInjector(bundle);
        super.onCreate(bundle);
        // Restoring the previous notifier keeps objects that register later from landing on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout after super.onCreate fires onViewChanged, so the views are bound and
        // init() has run by the end of onCreate.
        setContentView(R.layout.ocha_activity_staffs);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // The notification comes after the layout is installed so that findViewById can resolve
        // the new views.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    private void bindInjector(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static StaffsIntentBuilder createIntentBuilder(Context context) {
        return new StaffsIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Searches the activity's current content view. The generic type is inferred from each
        // assignment in onViewChanged, so a view of the wrong class shows up there as a
        // ClassCastException.
        return findViewById(i);
    }

    public static class StaffsIntentBuilder extends LaunchBuilder<StaffsIntentBuilder> {

        private androidx.fragment.app.Fragment supportV4Fragment;
        private Fragment fragment;

        public StaffsIntentBuilder(Context context) {
            super(context, StaffsActivity_.class);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // Starts the screen from the most specific caller: a support fragment first, then a
            // platform fragment, then an activity context, so the result returns to whichever one
            // started it. A context that is not an activity can only start it without a result, so
            // requestCode is not used on that last path.
            if (supportV4Fragment != null) {
                supportV4Fragment.startActivityForResult(intent, requestCode);

            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, extras);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
            } else {
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }
    }

}
