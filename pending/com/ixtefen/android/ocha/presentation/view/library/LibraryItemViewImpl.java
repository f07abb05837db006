package com.ixtefen.android.ocha.presentation.view.library;

import android.view.View;

import com.ochapos.th.R;
import viewinject.ViewFinder;
import viewinject.ViewInjectable;
import viewinject.ViewInjector;

/**
 * Builds its own layout in code instead of from XML. Use create() so the layout is inflated and
 * views are injected.
 */
public final class LibraryItemViewImpl extends LibraryItemView implements ViewInjectable, ViewFinder {

    private boolean initialized = false;

    private final ViewInjector viewInjector = new ViewInjector();

    public static LibraryItemView create(android.content.Context context) {
        LibraryItemViewImpl view = new LibraryItemViewImpl(context);
        // Called by hand because no XML inflation happens. The initialized flag makes a second
        // call skip inflating the layout again.
        view.onFinishInflate();
        return view;
    }

    public LibraryItemViewImpl(android.content.Context context) {
        super(context);
        setupBinding();
    }

    @Override
    public void findViews(ViewFinder finder) {
        iconView = finder.findView(R.id.oc_image);
        indexText = finder.findView(R.id.oc_text_index);
        titleText = finder.findView(R.id.oc_text_title);
        arrowView = finder.findView(R.id.oc_image_arrow);
        selectedCountText = finder.findView(R.id.oc_text_selected);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.ocha_item_library, this);
            viewInjector.injectViews(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    private void setupBinding() {
        ViewInjector inject = ViewInjector.wrap(viewInjector);
        ViewInjector.bind(this);
        ViewInjector.wrap(inject);
    }
}
