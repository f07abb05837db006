/*
 * Adds intent-extra reading, view binding, one result route and a launch builder on top of
 * LoadingBaseActivity. Before the parent's onCreate runs, onCreate reads the host-mode flags, the
 * host info and a previous intent from the launching intent. It then sets the loading layout,
 * which through the injector calls onViewChanged to bind the spinner, root layout and status text,
 * and then calls init. A result for request code 4101 passes the CONNECT_HOST_IP string to
 * onSetupResult. LoadingHomeActivityBuilder writes its extras under keys that readIntentExtras
 * reads.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import app.intent.LaunchBuilder;
import app.intent.Launcher;
import host.model.HostInfo;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingHomeActivity_
    extends LoadingBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?> , Object > injectors = (new HashMap< Class<?>, Object >());

    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Each value is assigned only when its key is present, so an absent flag leaves the field at
     * its current value rather than setting it to false. prevIntent is read as a Parcelable and
     * cast to Intent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_ != null) && extras_.containsKey("isHostMode")) {
            isHostMode = extras_.getBoolean("isHostMode");
        }
        if ((extras_ != null) && extras_.containsKey("shopHostInfo")) {
            shopHostInfo = ((HostInfo) extras_.getSerializable("shopHostInfo"));
        }
        if ((extras_ != null) && extras_.containsKey("isReconnectStatus")) {
            isReconnectStatus = extras_.getBoolean("isReconnectStatus");
        }
        if ((extras_ != null) && extras_.containsKey("isTurnOnHost")) {
            isTurnOnHost = extras_.getBoolean("isTurnOnHost");
        }
        if ((extras_ != null) && extras_.containsKey("isTurnOffHost")) {
            isTurnOffHost = extras_.getBoolean("isTurnOffHost");
        }
        if ((extras_ != null) && extras_.containsKey("prevIntent")) {
            prevIntent = ((Intent) extras_.getParcelable("prevIntent"));
        }
    }

    /**
     * init runs after all three fields are assigned; any field whose id is missing from the layout
     * is null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        loadingView = finder.internalFindViewById(R.id.oc_loading_spinner);
        anchorView = finder.internalFindViewById(R.id.oc_root_layout);
        statusText = ((OcTextView) finder.internalFindViewById(R.id.oc_loading_text));
        init();
    }

    /**
     * Only request 4101 is handled. When that result has no extras, onSetupResult receives a null
     * IP. Any other code reaches only the parent's handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  4101 :
                Bundle extras_1;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_1 = data.getExtras();
                } else {
                    extras_1 = new Bundle();
                }
                onSetupResult(resultCode, extras_1.getString("CONNECT_HOST_IP"));
                break;
        }
    }

    /**
     * Extras are read before the parent's onCreate so LoadingBaseActivity already sees them. The
     * layout is set last, so view binding and init follow the parent's setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.ocha_activity_loading_home);
    }

    /**
     * Every setContentView overload notifies the injector, so setting a new layout rebinds the
     * views and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    /**
     * Re-reads extras when the intent is replaced; keys missing from the new intent keep the
     * existing field values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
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
        return findViewById(resourceId);
    }

    public static LoadingHomeActivityBuilder createBuilder(Context context) {
        return new LoadingHomeActivityBuilder(context);
    }

    public static class LoadingHomeActivityBuilder
        extends LaunchBuilder<LoadingHomeActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Starts from a support fragment, else a platform fragment, else an Activity, so the
         * result reaches whichever is set first. A non-Activity context uses startActivity, which
         * ignores requestCode.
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

        public LoadingHomeActivityBuilder(Context context) {
            super(context, LoadingHomeActivity_.class);
        }

        public LoadingHomeActivityBuilder withIsHostMode(boolean isHostMode) {
            return ((LoadingHomeActivityBuilder) super.putBoolean("isHostMode", isHostMode));
        }

        public LoadingHomeActivityBuilder withIsTurnOffHost(boolean isTurnOffHost) {
            return ((LoadingHomeActivityBuilder) super.putBoolean("isTurnOffHost", isTurnOffHost));
        }

        public LoadingHomeActivityBuilder withIsTurnOnHost(boolean isTurnOnHost) {
            return ((LoadingHomeActivityBuilder) super.putBoolean("isTurnOnHost", isTurnOnHost));
        }

        /**
         * Stored with putParcelable, matching the getParcelable call that readIntentExtras uses
         * for the same key.
         */
        public LoadingHomeActivityBuilder withPrevIntent(Intent prevIntent) {
            return ((LoadingHomeActivityBuilder) super.putParcelable("prevIntent", prevIntent));
        }

        public LoadingHomeActivityBuilder withShopHostInfo(HostInfo shopHostInfo) {
            return ((LoadingHomeActivityBuilder) super.putSerializable("shopHostInfo", shopHostInfo));
        }

    }

}
