/*
 * Adds view binding and launching to SubscriptionPlanActivity. onCreate registers the activity
 * with its own OnViewChangedNotifier, and setContentView then inflates the layout and fires that
 * notifier. onViewChanged binds actionBar and planList, hooks the proceed button to startPurchase
 * and calls init. The nested builder starts the screen from a support fragment, a platform
 * fragment, an activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.setting.subscription;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriptionPlanActivity_ extends SubscriptionPlanActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> classInstances = new HashMap<>();

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        actionBar = (OcActionBar)viewfinder.internalFindViewById(R.id.oc_action_bar);
        planList = (RecyclerView)viewfinder.internalFindViewById(R.id.oc_subscription_plan_list);
        // The proceed button is optional in the layout; without it, startPurchase is never reached
        // from this screen.
        View view = viewfinder.internalFindViewById(R.id.oc_subscription_proceed_payment);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    startPurchase();
                }

            });
        // init runs last because it uses both actionBar and planList, which must be assigned
        // first.
        init();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The swap makes the registration in injectExtras land on this activity's injector. The
        // previous notifier is restored after super.onCreate so other views are unaffected.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // This call comes after the notifier is restored, but it fires injector directly, so
        // binding and init happen here.
        setContentView(R.layout.ocha_activity_subscription_plan);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Every setContentView variant fires the notifier, so replacing the content runs
        // onViewChanged and init again.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Only registers the listener; the bundle is never read.
     */
    private void injectExtras(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SubscriptionPlanIntentBuilder createIntentBuilder(Context context)
    {
        return new SubscriptionPlanIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public static class SubscriptionPlanIntentBuilder extends LaunchBuilder<SubscriptionPlanIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Picks how to start the screen in this order: support fragment, then platform fragment,
         * then an Activity context with a request code, else a plain start. The plain start cannot
         * return a result, so the request code is dropped there.
         */
        @Override
        public Launcher createLauncher(int i)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, i, extras);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, extras);
            else
                context.startActivity(intent, extras);
            return new Launcher(context);
        }

        public SubscriptionPlanIntentBuilder(Context context)
        {
            super(context, SubscriptionPlanActivity_.class);
        }
    }

}
