/*
 * A concrete BaseIngredientListView that builds its own children from
 * R.layout.ocha_view_inventory_list. create constructs the view and calls onFinishInflate, which
 * inflates the layout once and then fires the notifier. The notifier calls onViewChanged, which
 * looks up each child view, attaches the tab click handlers and runs initRecyclerView. The
 * constructor registers this view with its own notifier before any of that, so the notification
 * has a listener to reach.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.list;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.SearchInputView;
import androidx.core.widget.ContentLoadingProgressBar;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IngredientListLayout extends BaseIngredientListView
    implements HasViews, OnViewChangedListener {
  /**
   * Prevents a second inflate if onFinishInflate runs more than once.
   */
  private boolean initialized = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public IngredientListLayout(Context context) {
    super(context);
    inject();
  }

  private void inject() {
    // Swaps in this view's notifier only long enough to register the listener, then restores the
    // previous notifier so that other views keep theirs.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  /**
   * A view made with the constructor alone has no children and null fields until onFinishInflate
   * runs; this factory does both steps.
   */
  public static BaseIngredientListView create(Context context) {
    IngredientListLayout view = new IngredientListLayout(context);
    view.onFinishInflate();
    return view;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    tabIngredients = (OcTextView) finder.internalFindViewById(R.id.oc_tab_ingredients);
    tabItems = (OcTextView) finder.internalFindViewById(R.id.oc_tab_item_inventory);
    recyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_ingredient);
    emptyDescText = (OcTextView) finder.internalFindViewById(R.id.oc_text_empty_desc);
    emptyLayout = (LinearLayout) finder.internalFindViewById(R.id.oc_layout_empty);
    loadingSpinner = (ContentLoadingProgressBar) finder.internalFindViewById(R.id.oc_loading_spinner);
    searchHolder = (SearchInputView) finder.internalFindViewById(R.id.oc_search_holder);
    // The null checks let the layout leave out either tab without a crash.
    if (null != tabIngredients) {
      tabIngredients.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View arg) {
          selectIngredientTab();
        }
      });
    }

    if (null != tabItems) {
      tabItems.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View arg) {
          selectItemTab();
        }
      });
    }

    // Runs last, once every field is set, because initRecyclerView uses recyclerView, emptyLayout
    // and tabIngredients.
    initRecyclerView();
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      // Passing this as the root attaches the layout's children directly to this FrameLayout
      // before the lookups run.
      inflate(getContext(), R.layout.ocha_view_inventory_list, this);
      injector.notifyViewChanged(this);
    }

    super.onFinishInflate();
  }

  /**
   * Lets the notifier find children through this view's own findViewById.
   */
  @Override
  public <T extends View> T internalFindViewById(int idRes) {
    return findViewById(idRes);
  }
}
