/*
 * Binds the layout's views and adds wiring around CashDrawerActivity. onCreate makes an
 * AndroidAnnotations OnViewChangedNotifier current, registers this object with it and sets the
 * window to full screen before the base onCreate runs. It then sets the content view. Every
 * setContentView overload notifies the helper, whose onViewChanged looks up the tab list, action
 * bar, detail container, spinner and back button, then calls init. The class also routes results
 * for request code 4097 to onDrawerActivityResult and offers an IntentBuilder for starting this
 * screen.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CashDrawerActivity_
    extends CashDrawerActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds the listener registered in initInjector and fires it on each setContentView call.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> objectsByClass = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle bundle) {
        // The helper is current only around initInjector and the base onCreate, so the
        // registration in initInjector lands on it; afterwards the previous notifier is put back.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initInjector(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here triggers onViewChanged, so views are bound and init runs only
        // once the layout exists.
        setContentView(R.layout.ocha_activity_cash_drawer);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The full-screen flag is set before super.onCreate and before any content view.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4097 is handled; the base class has already seen every result.
        switch (requestCode) {
            case 4097:
                this.onDrawerActivityResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        tabList = ((RecyclerView) finder.internalFindViewById(R.id.oc_cash_drawer_tab_list));
        actionBar = ((OcActionBar) finder.internalFindViewById(R.id.oc_cash_drawer_action_bar));
        detailContainer = ((FrameLayout) finder.internalFindViewById(R.id.oc_cash_drawer_detailview));
        loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        {
            // The back button is wired only when it is found, while the four fields above are
            // assigned as looked up.
            View view = finder.internalFindViewById(R.id.oc_btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeScreen();
                    }
                });
            }
        }
        // init comes last because it uses tabList and, through the presenter, shows the first tab.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects; a mismatch fails with ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }



    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder
        extends LaunchBuilder< IntentBuilder >
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CashDrawerActivity_.class);
        }

        @Override
        public Launcher startForResult(int requestCode) {
            androidx.fragment.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(this.context);
        }

    }

}
