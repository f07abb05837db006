/*
 * Adds intent and view wiring to CropImageActivity. onCreate reads the imagePath extra and sets
 * the crop layout. That triggers onViewChanged, which binds actionBar and cropView and then calls
 * init, which needs both and starts loading the image.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.android.ocha.commonui.widget.OcCropView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class CropImageActivity_ extends CropImageActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedInstances_ = new HashMap<>();

    public CropImageActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Only imagePath is injected here; init reads the content URI itself. With no extras or no
     * such key, imagePath keeps its current value, null on first creation.
     */
    private void injectExtras_() {
        BaseBundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("imagePath")) {
            this.imagePath = extras.getString("imagePath");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ lands on this activity's notifier because of this temporary swap;
        // the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Image loading starts here, through onViewChanged and init, after the parent's onCreate
        // has run.
        setContentView(R.layout.ocha_activity_crop_image);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads imagePath from the new intent but does not reload the image, because init is
        // not called again.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs on every setContentView overload, so each content change rebinds both views and calls
     * init again, which reloads the image.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        cropView = ((OcCropView) hasViews.internalFindViewById(R.id.oc_crop_view));
        init();
    }

}
