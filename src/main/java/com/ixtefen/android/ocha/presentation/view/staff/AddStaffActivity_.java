/*
 * Wires `AddStaffActivity` to its layout using AndroidAnnotations helpers. After the content view
 * is set, `onViewChanged` assigns every view field and attaches the role-row click to `pickRole`.
 * Only then does it call `init()`, which depends on those fields. The role picker's result for
 * request code 1001 is unpacked into an option index for `onRolePicked`. The nested builder starts
 * this screen and takes no extras.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddStaffActivity_ extends AddStaffActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    /**
     * Nothing is injected from the intent. Only the view-changed listener is registered.
     */
    private void injectBeforeCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static StaffIntentBuilder createIntentBuilder(Context context)
    {
        return new StaffIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // All fields are assigned before `init()` at the end of this method, because `init`
        // dereferences each of them.
        actionBar = (OcActionBar)viewfinder.internalFindViewById(R.id.oc_action_bar);
        loadingView = viewfinder.internalFindViewById(R.id.oc_loading_spinner);
        roleRow = (OcTitleContentRowView)viewfinder.internalFindViewById(R.id.oc_edit_staff_role);
        fullNameRow = (OcTitleEditRowView)viewfinder.internalFindViewById(R.id.oc_edit_staff_full_name);
        userNameRow = (OcTitleEditRowView)viewfinder.internalFindViewById(R.id.oc_edit_staff_user_name);
        passwordRow = (OcTitleEditRowView)viewfinder.internalFindViewById(R.id.oc_edit_staff_password);
        confirmPasswordRow = (OcTitleEditRowView)viewfinder.internalFindViewById(R.id.oc_edit_staff_confirm_password);
        roleHintText = (OcTextView)viewfinder.internalFindViewById(R.id.oc_role_staff_hint);
        // Only the role row gets a click handler. The other rows are driven by the text watchers
        // set up in `init`.
        if (roleRow != null)
            roleRow.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    AddStaffActivity_.this.pickRole();
                }

            });
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        switch (i)
        {
        default:
            break;

        case 1001: 
            // With no intent or no extras an empty bundle is used, and `getInt` then yields 0. For
            // example, a cancelled pick calls `onRolePicked` with index 0, which is ignored
            // because the result is not `RESULT_OK`.
            Bundle extra2;
            if (intent != null && intent.getExtras() != null)
                extra2 = intent.getExtras();
            else
                extra2 = new Bundle();
            onRolePicked(j, extra2.getInt("SELECTED_OPTION"));
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is restored after `super.onCreate`, so the registration in
        // `injectBeforeCreate` goes only to this activity's helper.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectBeforeCreate(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Setting the layout here triggers `onViewChanged` and therefore `init()`.
        setContentView(R.layout.ocha_activity_edit_staff);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static class StaffIntentBuilder extends LaunchBuilder<StaffIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int i)
        {
            // The launch path is chosen in this order: support fragment, then platform fragment,
            // then an `Activity` context for a result. Any other context starts the screen without
            // a result.
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (fragment != null)
                fragment.startActivityForResult(intent, i, extras);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, extras);
            else
                context.startActivity(intent, extras);
            return new Launcher(context);
        }

        public StaffIntentBuilder(Context context)
        {
            super(context, AddStaffActivity_.class);
        }
    }

}
