/*
 * Extends SettingActivity to bind its layout views and click handlers and to pass activity results
 * to its handler methods. onCreate makes this instance's OnViewChangedNotifier current so that
 * restoreState registers the activity on it, then puts the previous notifier back and sets the
 * layout. Each setContentView overload then notifies the activity, and onViewChanged looks up the
 * views, attaches the clicks and calls init. onActivityResult reads one int extra for each known
 * request code and forwards it with the result code. SettingIntentBuilder starts the screen from a
 * support fragment, a framework fragment, an activity or any other context.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SettingActivity_ extends SettingActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its only registered listener, and is notified after every
     * setContentView call so that views are bound again against the current layout.
     */
    private final OnViewChangedNotifier extrasHelper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onViewChanged(final HasViews finder) {
        // The view fields are assigned before any click handler is attached or init runs, so init
        // can rely on them; an id missing from the layout leaves its field null.
        this.tabRecyclerView = ((RecyclerView) finder.internalFindViewById(R.id.setting_tab_list));
        this.actionBar = ((OcActionBar) finder.internalFindViewById(R.id.oc_setting_action_bar));
        this.contentContainer = ((FrameLayout) finder.internalFindViewById(R.id.setting_detail_view));
        this.progressView = finder.internalFindViewById(R.id.oc_loading_spinner);
        this.signOutButton = ((Button) finder.internalFindViewById(R.id.oc_btn_sign_out));
        {
            // The back button has no field and is looked up only to attach closeWithConfirmation;
            // the null check skips layouts that lack it.
            View view = finder.internalFindViewById(R.id.oc_btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.closeWithConfirmation();
                    }
                });
            }
        }
        {
            // Reuses the signOutButton field assigned just above instead of looking the view up a
            // second time.
            View view = this.signOutButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.confirmSignOut();
                    }
                });
            }
        }
        // init runs last, once every field and click handler is in place, and runs again on any
        // later setContentView call.
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The superclass gets the result first, before the request code is dispatched to the
        // handlers below.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4098:
                // A missing intent or missing extras gives an empty Bundle, so getInt returns its
                // default of 0; for example, a picker closed without data arrives as selectedValue
                // 0 with a non-OK resultCode, and each handler receives resultCode to tell the two
                // cases apart.
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                int selectedValue = bundle.getInt("SELECTED_OPTION");
                // Under this request code the same result code and value go to both handlers, in
                // this order.
                this.applyTabValue(resultCode, selectedValue);
                this.applyProductCategorySelection(resultCode, selectedValue);
                break;
            case 4101:
                bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                selectedValue = bundle.getInt("SELECTED_OPTION");
                this.applyOptionValue(resultCode, selectedValue);
                break;
            case 4100:
                bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                selectedValue = bundle.getInt("SELECTED_OPTION");
                this.applyOptionSelection(resultCode, selectedValue);
                break;
            case 4097:
                bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                selectedValue = bundle.getInt("SELECTED_OPTION");
                this.applyShopCategorySelection(resultCode, selectedValue);
                break;
            case 1006:
                bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Unlike the other cases, this request code reads the DURATION_LIMIT extra rather
                // than SELECTED_OPTION.
                selectedValue = bundle.getInt("DURATION_LIMIT");
                this.applyDurationLimit(resultCode, selectedValue);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so restoreState registers
        // this activity on extrasHelper and not on a notifier shared with another screen.
        OnViewChangedNotifier previousExtrasHelper = OnViewChangedNotifier.replaceNotifier(extrasHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored only after super.onCreate, and the layout is set after
        // that, so view binding happens once the base class has finished creating.
        OnViewChangedNotifier.replaceNotifier(previousExtrasHelper);
        setContentView(R.layout.ocha_activity_setting);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows super.setContentView so the lookups in onViewChanged find the views
        // that were just inflated.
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

    public static SettingIntentBuilder createIntentBuilder(Context context) {
        return new SettingIntentBuilder(context);
    }

    /**
     * Meets the HasViews contract by delegating to findViewById, which returns null for an id that
     * is not in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class SettingIntentBuilder extends ActivityIntentBuilder<SettingIntentBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public SettingIntentBuilder(Context context) {
            super(context, SettingActivity_.class);
        }

        /**
         * A support fragment is tried first, then a framework fragment, then an activity context;
         * only these three can receive the result for requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an activity falls back to a plain startActivity, so
                // requestCode is dropped and no result comes back.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
