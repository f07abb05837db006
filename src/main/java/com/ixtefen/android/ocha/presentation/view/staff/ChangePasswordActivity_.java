/*
 * Runs the change-password screen. It copies the staff id and username from the launching intent
 * into the parent's fields, inflates the layout, finds the action bar, both password rows, the
 * username row and the spinner, then calls the parent's init(). onCreate puts its own view
 * notifier in place while it registers itself as a listener. Each setContentView overload fires
 * that notifier, which leads to onViewChanged. The nested builder writes the same two extra keys
 * that readExtras reads, and it launches the screen from a support fragment, a fragment, an
 * activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class ChangePasswordActivity_ extends ChangePasswordActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> components = new HashMap<>();

    /**
     * Callers chain setStaffId and setUsername on the returned builder before starting it. Both
     * write the keys that readExtras looks for.
     */
    public static ChangePasswordBuilder createBuilder(Context context) {
        return new ChangePasswordBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after super.onCreate, so the listener
        // registered in injectOnCreate goes to this instance's helper and not to whichever
        // notifier was current.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Extras are read before super.onCreate and before the layout is set, so userId and
        // userName are already filled when init() runs from onViewChanged.
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout last fires notifyViewChanged, which calls onViewChanged. The view
        // fields are bound only from this point on.
        setContentView(R.layout.ocha_activity_change_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent refreshes userId and userName, but init() is not called again here.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.actionBar = (OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar);
        this.newPasswordRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_edit_staff_password);
        this.confirmPasswordRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_edit_staff_confirm_password);
        this.usernameRow = (OcTitleContentRowView) hasViews.internalFindViewById(R.id.oc_staff_user_name);
        this.loadingView = (View) hasViews.internalFindViewById(R.id.oc_loading_spinner);
        // init() runs after all five fields are assigned, so it may use any of them. An id missing
        // from the layout leaves that field null, because findViewById returns null.
        init();
    }

    private void readExtras() {
        final Bundle args = getIntent().getExtras();
        // With no extras, userId and userName keep their current values. A missing key does the
        // same for that field only.
        if (args == null) {
            return;
        }
        if (args.containsKey("staffId")) {
            this.userId = args.getLong("staffId");
        }
        if (args.containsKey("username")) {
            this.userName = args.getString("username");
        }
    }

    public static class ChangePasswordBuilder extends ActivityIntentBuilder<ChangePasswordBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public ChangePasswordBuilder(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        public ChangePasswordBuilder setStaffId(long value) {
            return super.extra("staffId", value);
        }

        public ChangePasswordBuilder setUsername(String value) {
            return super.extra("username", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch targets are tried in this order: support fragment, fragment, the context as
            // an activity, and last a plain startActivity, which ignores requestCode and delivers
            // no result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
