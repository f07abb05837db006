/*
 * Adds intent handling and view binding to the bill-selection screen. onCreate loads the extras
 * tableData, isShowDuration and billChooseState into the parent's fields. setContentView then
 * notifies the listener, and onViewChanged finds the action bar, list and button, attaches the
 * button to returnCreateNewBill and calls init. Callers start the screen through the nested
 * builder, which writes the same three extra keys. It launches for a result through a support
 * fragment, a platform fragment or an activity, with a plain startActivity as the last fallback.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;


import app.common.table.TableShape;
import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectBillOnTableActivity_
    extends SelectBillOnTableActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener; each setContentView overload fires it so the views are
     * looked up again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this activity's own during restore and the parent
        // onCreate, so the registration lands here; the previous notifier returns before the
        // content is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        restoreSavedInstanceState_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the extras are loaded, so init, reached through onViewChanged,
        // already sees the passed table data.
        setContentView(R.layout.ocha_activity_select_bill_on_table_page);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras_();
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

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Registers the listener and reads the intent extras; the saved bundle itself is not read
        // here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras_();
    }

    private void loadIntentExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras or keys leave the defaults: a null table, duration hidden, and state 0,
        // which enables the new-bill button.
        if ((extras_ != null)) {
            if (extras_.containsKey("tableData")) {
                tableData = ((TableShape) extras_.getSerializable("tableData"));
            }
            if (extras_.containsKey("isShowDuration")) {
                isShowDuration = extras_.getBoolean("isShowDuration");
            }
            if (extras_.containsKey("billChooseState")) {
                billChooseState = extras_.getByte("billChooseState");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        cartListView = ((RecyclerView) hasViews.internalFindViewById(R.id.oc_cart_list_view));
        createNewBillButton = hasViews.internalFindViewById(R.id.oc_create_new_bill_button);
        // The click listener is attached only when the layout contains the button.
        if (createNewBillButton!= null) {
            createNewBillButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    returnCreateNewBill();
                }

            }
            );
        }
        // init runs after every notification, so each setContentView call repeats the whole setup,
        // including creating and registering a presenter.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static SelectBillOnTableIntentBuilder builder(Context context) {
        return new SelectBillOnTableIntentBuilder(context);
    }

    public static class SelectBillOnTableIntentBuilder
        extends LaunchBuilder<SelectBillOnTableIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, extras);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
            } else {
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }

        public SelectBillOnTableIntentBuilder(Context context) {
            super(context, SelectBillOnTableActivity_.class);
        }

        /**
         * Written under the key that loadIntentExtras_ reads with getByte, so the value must stay
         * a byte.
         */
        public SelectBillOnTableIntentBuilder setBillChooseState(byte billChooseState) {
            return super.putByte("billChooseState", billChooseState);
        }

        public SelectBillOnTableIntentBuilder setShowDuration(boolean showDuration) {
            return super.putBoolean("isShowDuration", showDuration);
        }

        public SelectBillOnTableIntentBuilder setTableData(TableShape tableData) {
            return super.putSerializable("tableData", tableData);
        }

    }

}
