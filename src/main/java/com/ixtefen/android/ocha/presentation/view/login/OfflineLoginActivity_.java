/*
 * Extends OfflineLoginActivity to inflate the offline-login layout and wire its two buttons to the
 * parent's handlers. onCreate swaps in this activity's OnViewChangedNotifier so inject registers
 * with it, runs super.onCreate, restores the previous notifier and sets the content. That content
 * change runs onViewChanged, which attaches the cancel and offline-login click handlers and then
 * calls init to fill the hints. No intent extras are read. OfflineLoginIntentBuilder starts the
 * screen for a result from a fragment or an Activity.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfflineLoginActivity_ extends OfflineLoginActivity   implements    HasViews,     OnViewChangedListener {
	
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();
    
    /**
     * Registration reaches injector only because onCreate has made it the current notifier.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    
    @Override
    public void onViewChanged(HasViews finder) {
        {
            // bind methods listener
            View view = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_button_cancel));
            // A button missing from the layout is skipped and simply gets no handler.
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        OfflineLoginActivity_.this.onCancelClicked();
                    }

                }
                );
            }
        }
        {
            // bind methods listener
            View view = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_button_offline_login));
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        OfflineLoginActivity_.this.onOfflineLoginClicked();
                    }

                }
                );
            }
        }
        // init runs after both buttons are wired and looks up its own hint views.
        this.init();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so other screens keep their own.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(com.ochapos.th.R.layout.oc_view_offline_login);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the buttons and calls init again.
        injector.notifyViewChanged(this);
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
    
    public static OfflineLoginActivity_.OfflineLoginIntentBuilder intentBuilder(Context context) {
        return new OfflineLoginActivity_.OfflineLoginIntentBuilder(context);
    }
    
    
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a missing id yields null, which the listener blocks check for.
        return ((T) findViewById(id));
    }

    public static class OfflineLoginIntentBuilder
        extends LaunchBuilder<OfflineLoginActivity_.OfflineLoginIntentBuilder>
    {
    	

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public OfflineLoginIntentBuilder(Context context) {
            super(context, OfflineLoginActivity_ .class);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            if (supportFragment!= (null)) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= (null)) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    Context context = this.context; 
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        // A context that is not an Activity can only start the screen, so the
                        // request code is dropped and no result comes back.
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

    }

}
