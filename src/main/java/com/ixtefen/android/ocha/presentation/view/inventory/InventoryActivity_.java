/*
 * Wires InventoryActivity to its layout and provides a builder for launching it. onCreate
 * registers this activity with its own notifier, runs the parent's onCreate and then sets the
 * layout, and every setContentView overload fires the notifier. onViewChanged binds the tab list,
 * action bar, spinner and detail container, attaches the back button to closeScreen and then calls
 * init. onActivityResult passes a single request code on to handleActivityResult.
 */
package com.ixtefen.android.ocha.presentation.view.inventory;


import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class InventoryActivity_ extends InventoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private to this activity. Listeners land here only while it is swapped in as the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanHolders_ = new HashMap<>();

    /**
     * Registration happens while this notifier is the current one, and the previous notifier is
     * restored afterwards. The layout is set last so that onViewChanged finds the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ocha_activity_inventory);
    }

    /**
     * Each overload notifies only after the content is in place, so setting the content again
     * repeats the binding and init.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reaches handleActivityResult; every other result stops after the
        // parent's handling.
        if (requestCode == 14664) {
            handleActivityResult(resultCode);
        }
    }

    /**
     * Unlike the surcharge screen, this activity reads no intent extras and only registers itself.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabList = ((RecyclerView) hasViews.internalFindViewById(R.id.inventory_tab_list));
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_inventory_action_bar));
        loadingView = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        detailContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.inventory_detail_view));
        // The back button is not kept as a field. If the layout has no back button, no listener is
        // set.
        View view_oc_btn_back = hasViews.internalFindViewById(R.id.oc_btn_back);
        if (view_oc_btn_back!= null) {
            view_oc_btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InventoryActivity_.this.closeScreen();
                }

            }
            );
        }
        // init runs last because it uses every field bound above.
        init();
    }

    public static InventoryActivityBuilder builder(Context context) {
        return new InventoryActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class InventoryActivityBuilder
        extends ActivityIntentBuilder<InventoryActivityBuilder>
    {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Picks the launcher in this order: support fragment, then platform fragment, then an
         * Activity context. Otherwise it falls back to a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is not used on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public InventoryActivityBuilder(Context context) {
            super(context, InventoryActivity_.class);
        }

    }

}
