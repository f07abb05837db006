/*
 * Binds the pay-in/out screen to its layout. onCreate installs its own view-change notifier,
 * registers itself, then sets the layout. Each setContentView overload then fires onViewChanged,
 * which looks up the widgets, attaches the two button click handlers and finally calls init. As a
 * result, init in the parent only runs once the views are bound. IntentBuilder_ launches the
 * screen and adds no extras of its own.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class DrawerPayInOutActivity_ extends DrawerPayInOutActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> extrasMap_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // made in init_ lands on this instance's notifier. The previous one is restored before the
        // layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the overridden setContentView, which calls
        // notifyViewChanged and so binds the views and runs init.
        setContentView(R.layout.ocha_activity_drawer_pay_in_out);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every overload notifies after the content is in place, so findViewById inside
        // onViewChanged can see the new views.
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

    /**
     * Registers with whichever notifier is current, which onCreate has made
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static DrawerPayInOutActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new DrawerPayInOutActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; the casts assume the layout's
        // widget types.
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        priceInput = ((OcTitlePriceEditRowView) hasViews.internalFindViewById(R.id.oc_pay_in_out_amount));
        noteInput = ((OcEditText) hasViews.internalFindViewById(R.id.oc_pay_in_out_note));
        this.payInButton = ((OcButton) hasViews.internalFindViewById(R.id.oc_btn_pay_in));
        this.payOutButton = ((OcButton) hasViews.internalFindViewById(R.id.oc_btn_pay_out));
        loadingSpinner = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        // A click handler is attached only if the layout contains the button; a missing id leaves
        // the field null and no listener set.
        View view_oc_btn_pay_in = this.payInButton;
        if (view_oc_btn_pay_in!= null) {
            view_oc_btn_pay_in.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DrawerPayInOutActivity_.this.payIn();
                }

            }
            );
        }
        View view_oc_btn_pay_out = this.payOutButton;
        if (view_oc_btn_pay_out!= null) {
            view_oc_btn_pay_out.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DrawerPayInOutActivity_.this.payOut();
                }

            }
            );
        }
        // Runs last so that every field init reads has been assigned above.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DrawerPayInOutActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, DrawerPayInOutActivity_.class);
        }

        /**
         * Launch order: a support fragment comes first, then a platform fragment, then an Activity
         * context. Any other context gets a plain startActivity, where requestCode is not used and
         * no result comes back. The support-fragment call does not pass lastOptions.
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
        // Unchecked cast to the type the caller assigns to; a mismatch surfaces as a
        // ClassCastException at that assignment.
        return ((T)findViewById(id));
    }

}
