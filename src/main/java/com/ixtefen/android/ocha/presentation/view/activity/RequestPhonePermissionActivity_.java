/*
 * Binds the title view, the message view and the OK button for RequestPhonePermissionActivity,
 * then calls its init. onCreate registers this activity on its own notifier, runs the parent's
 * onCreate, and sets the permission layout. setContentView then notifies the injector, which calls
 * onViewChanged. The OK button calls finishWithSuccess, and RequestPhonePermissionBuilder opens
 * this class without adding any extras of its own.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import app.intent.LaunchBuilder;
import app.intent.Launcher;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestPhonePermissionActivity_
    extends RequestPhonePermissionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?> , Object > injectors = (new HashMap< Class<?>, Object >());

    /**
     * There are no intent extras to read, so only listener registration happens before the
     * parent's onCreate.
     */
    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleView = ((OcTextView) finder.internalFindViewById(R.id.tv_title));
        messageView = ((OcTextView) finder.internalFindViewById(R.id.tv_message));
        {
            // The OK button is looked up only to attach its click listener and is not kept in a
            // field. If its id is absent from the layout, no listener is attached.
            View view = finder.internalFindViewById(R.id.oc_btn_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RequestPhonePermissionActivity_ .this.finishWithSuccess();
                    }

                }
                );
            }
        }
        // init reads titleView and messageView, so this call must stay after their lookups.
        init();
    }

    /**
     * The layout is set after the parent's onCreate and after the previous notifier is restored.
     * The notification that setContentView sends to injector is what triggers onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.oc_activity_request_phone_permission);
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

    /**
     * Like the other overloads, this notifies the injector, so replacing the content view rebinds
     * the views and calls init again.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public<T extends View > T internalFindViewById(int resourceId) {
        return findViewById(resourceId);
    }

    public static RequestPhonePermissionBuilder createBuilder(Context context) {
        return new RequestPhonePermissionBuilder(context);
    }

    public static class RequestPhonePermissionBuilder
        extends LaunchBuilder<RequestPhonePermissionBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Starts from a support fragment, else a platform fragment, else an Activity, so the
         * RESULT_OK set by finishWithSuccess can reach the caller. A non-Activity context uses
         * startActivity, which delivers no result.
         */
        @Override
        public Launcher createLauncher(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        public RequestPhonePermissionBuilder(Context context) {
            super(context, RequestPhonePermissionActivity_.class);
        }

    }

}
