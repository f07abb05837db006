/*
 * Builds a LibraryItemView by inflating the row layout into itself and then assigning the child
 * view fields through the notifier from the androidannotations library. create must be used
 * because it calls onFinishInflate, which performs the inflation. The initialized flag keeps it
 * from inflating twice. setupBinding registers this view with its own notifier by swapping that
 * notifier in as the current one and then restoring the previous one.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryItemViewImpl extends LibraryItemView implements OnViewChangedListener, HasViews {

    private boolean initialized = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public static LibraryItemView create(android.content.Context context) {
        LibraryItemViewImpl view = new LibraryItemViewImpl(context);
        view.onFinishInflate();
        return view;
    }

    public LibraryItemViewImpl(android.content.Context context) {
        super(context);
        setupBinding();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Maps each layout ID to the field that bind reads. Any field whose ID is missing from the
        // layout stays null.
        iconView = finder.internalFindViewById(R.id.oc_image);
        indexText = finder.internalFindViewById(R.id.oc_text_index);
        titleText = finder.internalFindViewById(R.id.oc_text_title);
        arrowView = finder.internalFindViewById(R.id.oc_image_arrow);
        selectedCountText = finder.internalFindViewById(R.id.oc_text_selected);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.ocha_item_library, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void setupBinding() {
        OnViewChangedNotifier inject = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(inject);
    }
}
