/*
 * Subclass of EditItemTileActivity that fills the starting path and color from the launching
 * intent before creation. After the layout is set, it binds the action bar, tile widget and photo
 * view, then calls init. It also routes camera, gallery and crop results to the superclass
 * handlers. The nested builder writes the two extras this class reads.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditItemTileActivity_ extends EditItemTileActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentMap = new HashMap<>();

    /**
     * Runs while this instance's injector is current, so the activity registers with its own
     * notifier; the extras are loaded before superclass creation.
     */
    private void injectBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Reads only the keys that are present. These are the same ITEM_IMAGE_PATH and
     * ITEM_TILE_COLOR_ID keys that returnResult sends back and that EditItemActivity_ reads.
     */
    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("ITEM_IMAGE_PATH"))
                super.initialImagePath = bundle.getString("ITEM_IMAGE_PATH");
            if (bundle.containsKey("ITEM_TILE_COLOR_ID"))
                super.initialColorId = bundle.getInt("ITEM_TILE_COLOR_ID");
        }
    }

    /**
     * init runs last, so it can use tileWidget and actionBar, which were just bound.
     */
    public void onViewChanged(HasViews viewFinder) {
        this.actionBar = viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.tileWidget = viewFinder.internalFindViewById(R.id.edit_item_tile_widget);
        this.photoView = viewFinder.internalFindViewById(R.id.oc_image_tile_photo);
        init();
    }

    /**
     * super runs first, so for request 2 the superclass starts the crop before onSelectPhotoResult
     * is called here. Request 3 gets the raw intent, which may be null, because UCrop reads its
     * output from it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: camera capture, 2: photo selection, 3: crop.
        switch (requestCode) {
            default:
                break;
            case 2:
                Bundle extras = (Bundle)((data != null && data.getExtras() != null) ?
                        data.getExtras() : new Bundle());
                onSelectPhotoResult(resultCode, extras.getString("IMAGE_FILE_PATH"));
                return;
            case 1:
                onCameraResult(resultCode);
                return;

            case 3:
                onCropResult(resultCode, data);
                return;
        }
    }

    /**
     * The notifier swap and the extras loading happen before super.onCreate, and the previous
     * notifier is restored afterwards; setting the layout then triggers binding and init.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's injector current while the superclass is created, then restore the previous one.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);

        injectBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(R.layout.ocha_activity_edit_item_tile);
    }

    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.injector.notifyViewChanged(this);
    }

    /**
     * Refreshes the starting values from a new intent without rerunning init.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static EditItemTileActivity_.EditItemTileActivityIntentBuilder createIntentBuilder(Context context) {
        return new EditItemTileActivityIntentBuilder(context);
    }

    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static class EditItemTileActivityIntentBuilder extends LaunchBuilder<EditItemTileActivity_.EditItemTileActivityIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Same launch order as the other builders: support fragment, then platform fragment, then
         * activity, and otherwise startActivity with no result.
         */
        public Launcher createLauncher(int requestCode) {
            // Start from the support fragment if set, else the platform fragment, else the context.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
            } else if ((this.context instanceof Activity)) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.extras);
            } else {
                this.context.startActivity(this.intent, this.extras);
            }
            return new Launcher(this.context);
        }

        public EditItemTileActivityIntentBuilder(Context context) {
            super(context, EditItemTileActivity_.class);
        }

        /**
         * Writes the key that loadExtras reads into initialColorId; setImagePath writes the one
         * read into initialImagePath.
         */
        public EditItemTileActivityIntentBuilder setSelectedColorId(int colorId) {
            return super.putInt("ITEM_TILE_COLOR_ID", colorId);
        }

        public EditItemTileActivityIntentBuilder setImagePath(String imagePath) {
            return super.putString("ITEM_IMAGE_PATH", imagePath);
        }
    }
}
