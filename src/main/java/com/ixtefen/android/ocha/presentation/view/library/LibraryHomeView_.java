/*
 * Binds LibraryHomeView to its layout: construction creates a LibraryHomeAdapter_ and registers
 * this view on its own notifier, and the first onFinishInflate inflates the library home layout
 * and fires that notifier. onViewChanged then fills the inherited fields by id, wires the back,
 * clear-search and edit clicks to showHome, clearSearch and startEditing, and calls the base
 * class's initViews last.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryHomeView_
        extends LibraryHomeView
        implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public LibraryHomeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews2();
    }

    private void initViews2() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is assigned at construction, before inflation, so it already exists when
        // initViews runs from onViewChanged.
        this.adapter = LibraryHomeAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.viewPager = (OcViewPager) hasViews.internalFindViewById(R.id.oc_viewpager_library);
        this.titleView = (TextView) hasViews.internalFindViewById(R.id.oc_text_library_title);
        // The view with id oc_btn_back is kept as detailPanel, and its click calls showHome.
        this.detailPanel = hasViews.internalFindViewById(R.id.oc_btn_back);
        this.editMenuView = hasViews.internalFindViewById(R.id.oc_btn_edit);
        this.searchEditText = (OcEditText) hasViews.internalFindViewById(R.id.oc_search_input);
        this.searchOverlay = hasViews.internalFindViewById(R.id.oc_clear_search);
        this.homeView = hasViews.internalFindViewById(R.id.oc_search_holder);
        if (this.detailPanel != null) {
            this.detailPanel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryHomeView_.this.showHome();
                }
            });
        }
        if (this.searchOverlay != null) {
            this.searchOverlay.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryHomeView_.this.clearSearch();
                }
            });
        }
        if (this.editMenuView != null) {
            this.editMenuView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    LibraryHomeView_.this.startEditing();
                }
            });
        }
        // Called after every field and listener is set, so initViews sees the bound views; an id
        // missing from the layout leaves its field null here.
        initViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate from inflating the layout again or firing the
        // notifier twice.
        if (!this.inflated) {
            this.inflated = true;
            android.view.View.inflate(getContext(), R.layout.ocha_view_library_home, this);
            this.viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Lookups search this view's hierarchy, which holds the inflated layout.
        return findViewById(id);
    }
}
