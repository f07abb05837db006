package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import viewinjection.ViewFinder;
import viewinjection.ViewInjectable;
import viewinjection.ViewInjector;

import com.ochapos.th.R;

/**
 * View subclass that inflates its own layout into itself and then binds its child views.
 */
public final class EditItemTileWidget_ extends ImageColorView implements ViewFinder, ViewInjectable {
    private boolean injected = false;
    private final ViewInjector injector = new ViewInjector();

    /**
     * Registers this view while its own injector is current, then restores the previous one.
     */
    private void injectDependencies() {
        ViewInjector previousInjector = ViewInjector.swap(this.injector);

        ViewInjector.register(this);
        ViewInjector.swap(previousInjector);
    }

    public EditItemTileWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    public void bindViews(ViewFinder viewFinder) {
        this.photoTab = viewFinder.findView(R.id.use_photo_tab);
        this.photoPreview = viewFinder.findView(R.id.oc_image_tile_photo);
        this.colorTab = viewFinder.findView(R.id.use_color_tab);
        this.photoContainer = viewFinder.findView(R.id.oc_layout_photo);
        this.colorList = viewFinder.findView(R.id.oc_color_grid);
        this.cameraButton = viewFinder.findView(R.id.oc_btn_take_photo);
        this.galleryButton = viewFinder.findView(R.id.oc_btn_select_photo);
        init();
    }

    /**
     * The flag keeps a repeat onFinishInflate from adding the layout a second time, since that
     * would duplicate the children.
     */
    public void onFinishInflate() {
        // Inflate the layout only once, then bind its views.
        if (!this.injected) {
            this.injected = true;
            inflate(getContext(), R.layout.ocha_view_edit_item_tile, this);
            // Injection runs after inflation so bindViews can find the child views.
            this.injector.inject(this);
        }
        super.onFinishInflate();
    }

    public <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }
}
