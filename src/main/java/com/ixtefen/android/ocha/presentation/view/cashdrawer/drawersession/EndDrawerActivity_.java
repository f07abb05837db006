/*
 * Binds the end-drawer screen. onCreate installs its own notifier, registers itself and reads the
 * launch extras. Setting the layout then fires onViewChanged, which looks up the rows, attaches
 * the two end buttons and calls init. IntentBuilder_ stores expectedInDrawer and the ignore-remind
 * flag under the same keys that injectExtras_ reads back, so the two must stay in step. setIntent
 * re-reads the extras from a new intent.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class EndDrawerActivity_ extends EndDrawerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> extrasMap_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // made in init_ attaches to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the extras are injected, so init sees both the views and the
        // extras.
        setContentView(R.layout.ocha_activity_end_drawer);
    }

    /**
     * Each extra is read only if present, so a missing key keeps the field default of a null
     * amount or a false flag. The amount must have been stored as a serializable BigDecimal, or
     * the cast fails.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("expectedInDrawer")) {
                expectedInDrawer = ((BigDecimal) extras_.getSerializable("expectedInDrawer"));
            }
            if (extras_.containsKey("isIgnoreRemindEndCashDrawerSession")) {
                isIgnoreRemindEndCashDrawerSession = extras_.getBoolean("isIgnoreRemindEndCashDrawerSession");
            }
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the extras are in place before the layout triggers init.
        injectExtras_();
    }

    /**
     * Only the fields are updated from the new intent; init is not called again here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static EndDrawerActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new EndDrawerActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        expectedRow = ((OcTitleContentRowView) hasViews.internalFindViewById(R.id.oc_end_drawer_expected_in_drawer));
        actualInput = ((OcTitlePriceEditRowView) hasViews.internalFindViewById(R.id.oc_end_drawer_actual_in_drawer));
        differenceRow = ((OcTitleContentRowView) hasViews.internalFindViewById(R.id.oc_end_drawer_difference));
        loadingSpinner = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        // The two buttons are looked up only as locals, and a missing id simply leaves that action
        // unbound.
        View view_oc_btn_end_drawer = hasViews.internalFindViewById(R.id.oc_btn_end_drawer);
        View view_oc_btn_end_drawer_and_print = hasViews.internalFindViewById(R.id.oc_btn_end_drawer_and_print);
        if (view_oc_btn_end_drawer!= null) {
            view_oc_btn_end_drawer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EndDrawerActivity_.this.endDrawer();
                }

            }
            );
        }
        if (view_oc_btn_end_drawer_and_print!= null) {
            view_oc_btn_end_drawer_and_print.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EndDrawerActivity_.this.endDrawerAndPrint();
                }

            }
            );
        }
        // Runs after every field above is assigned and after injectExtras_ has already run in
        // onCreate.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EndDrawerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, EndDrawerActivity_.class);
        }

        /**
         * The key must match the one injectExtras_ reads, and the value travels as a Serializable.
         */
        public EndDrawerActivity_.IntentBuilder_ expectedInDrawer(BigDecimal expectedInDrawer) {
            return super.extra("expectedInDrawer", expectedInDrawer);
        }

        /**
         * Sets the flag that makes backing out of the screen extend the expiry.
         */
        public EndDrawerActivity_.IntentBuilder_ ignoreRemind(boolean isIgnoreRemindEndCashDrawerSession) {
            return super.extra("isIgnoreRemindEndCashDrawerSession", isIgnoreRemindEndCashDrawerSession);
        }

        /**
         * Same order as the other builder: support fragment, then platform fragment, then Activity
         * context, else a plain startActivity that delivers no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller assigns to.
        return ((T)findViewById(id));
    }

}
