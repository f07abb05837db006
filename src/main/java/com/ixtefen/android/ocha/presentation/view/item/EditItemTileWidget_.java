/*
 * An ImageColorView subclass that, when inflated from XML, inflates its own child layout into
 * itself. It binds the photo and color tabs, photo preview, color grid and camera and gallery
 * buttons, then calls init. The constructor registers the widget with its own notifier, and
 * onFinishInflate inflates the child layout and notifies, which runs onViewChanged.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditItemTileWidget_ extends ImageColorView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so the child layout is added only once.
     */
    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Makes this widget's notifier current just long enough to register the widget, then restores
     * the previous notifier.
     */
    private void injectDependencies() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    public EditItemTileWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    public void onViewChanged(HasViews viewFinder) {
        this.photoTab = viewFinder.internalFindViewById(R.id.use_photo_tab);
        this.photoPreview = viewFinder.internalFindViewById(R.id.oc_image_tile_photo);
        this.colorTab = viewFinder.internalFindViewById(R.id.use_color_tab);
        this.photoContainer = viewFinder.internalFindViewById(R.id.oc_layout_photo);
        this.colorList = viewFinder.internalFindViewById(R.id.oc_color_grid);
        this.cameraButton = viewFinder.internalFindViewById(R.id.oc_btn_take_photo);
        this.galleryButton = viewFinder.internalFindViewById(R.id.oc_btn_select_photo);
        init();
    }

    /**
     * The child layout is inflated with this widget as parent, then notifyViewChanged binds its
     * views and runs init. super is called on every pass.
     */
    public void onFinishInflate() {
        // Inflate the layout only once, then bind its views.
        if (!this.injected) {
            this.injected = true;
            inflate(getContext(), R.layout.ocha_view_edit_item_tile, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }
}
