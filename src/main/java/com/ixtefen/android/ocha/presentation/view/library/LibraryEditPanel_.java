/*
 * Binds LibraryEditPanel to its layout: the first onFinishInflate inflates the panel layout into
 * this view and fires this view's own notifier, which calls onViewChanged. That method looks up
 * the buttons and scroll view by id, stores them in the inherited fields and wires each button's
 * click to the matching handler of the base class. Only after this are setCurrentEditState and
 * scrollToTop usable.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryEditPanel_
        extends LibraryEditPanel
        implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public LibraryEditPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // Registers this view as a listener on its own notifier, then restores the previous one
    private void initViews() {
        // Registration goes to whichever notifier is current, so swapping in viewHolder ties this
        // listener to this view's notifier; restoring the previous one leaves any enclosing
        // notifier as it was.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids refer to views in ocha_view_library_edit_panel, which is inflated just before
        // this runs.
        this.createItemButton = hasViews.internalFindViewById(R.id.oc_btn_create_item);
        this.createDiscountButton = hasViews.internalFindViewById(R.id.oc_btn_create_discount);
        this.createSurchargeButton = hasViews.internalFindViewById(R.id.oc_btn_create_surcharge);
        this.editCategoriesButton = hasViews.internalFindViewById(R.id.oc_btn_edit_categories);
        this.addGridButton = hasViews.internalFindViewById(R.id.oc_btn_add_grid);
        this.doneButton = hasViews.internalFindViewById(R.id.oc_btn_done);
        // The scroll view is cast, so an id bound to another view type would throw
        // ClassCastException here.
        this.scrollView = (ScrollView) hasViews.internalFindViewById(R.id.oc_sv_edit_panel);
        // An id missing from the layout leaves its field null and gets no listener, rather than
        // failing here.
        if (this.createItemButton != null) {
            this.createItemButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryEditPanel_.this.onCreateItemClick();
                }
            });
        }
        if (this.createDiscountButton != null) {
            this.createDiscountButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryEditPanel_.this.onCreateDiscountClick();
                }
            });
        }
        if (this.createSurchargeButton != null) {
            this.createSurchargeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryEditPanel_.this.onCreateSurchargeClick();
                }
            });
        }
        if (this.editCategoriesButton != null) {
            this.editCategoriesButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryEditPanel_.this.onEditCategoriesClick();
                }
            });
        }
        if (this.addGridButton != null) {
            this.addGridButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryEditPanel_.this.onAddGridClick();
                }
            });
        }
        if (this.doneButton != null) {
            this.doneButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryEditPanel_.this.onDoneClick();
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            android.view.View.inflate(getContext(), R.layout.ocha_view_library_edit_panel, this);
            // Runs before super.onFinishInflate, so fields and listeners are set before the
            // superclass's onFinishInflate runs.
            this.viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, which includes the layout inflated into it.
        return findViewById(id);
    }
}
