/*
 * Concrete ItemListTabsView that fills itself from R.layout.ocha_view_inventory_list. create
 * builds the view and calls onFinishInflate, which inflates the layout once and then notifies this
 * view. onViewChanged assigns the child views, hooks up both tab clicks and runs initRecyclerView.
 * The constructor must register this view with its own notifier before that call, so that the
 * notification finds a listener.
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

public final class ItemListTabsLayout extends ItemListTabsView implements HasViews,
    OnViewChangedListener {
  /**
   * Set on the first onFinishInflate so that any later call skips the inflate.
   */
  private boolean initialized = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public ItemListTabsLayout(Context context) {
    super(context);
    inject();
  }

  private void inject() {
    // The notifier is replaced only around the registration, then the earlier one is restored.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  /**
   * Use this factory instead of the bare constructor: onFinishInflate is what creates the children
   * and assigns the fields.
   */
  public static ItemListTabsView create(Context context) {
    ItemListTabsLayout view = new ItemListTabsLayout(context);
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
    // A tab missing from the layout is left without a click handler rather than causing a crash.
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

    // Placed after every assignment because initRecyclerView uses recyclerView, emptyLayout and
    // tabIngredients.
    initRecyclerView();
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      // Inflating with this as the parent attaches the children here, ready for the lookups.
      inflate(getContext(), R.layout.ocha_view_inventory_list, this);
      injector.notifyViewChanged(this);
    }

    super.onFinishInflate();
  }

  /**
   * Child lookups from the notifier go through this view's findViewById.
   */
  @Override
  public <T extends View> T internalFindViewById(int idRes) {
    return findViewById(idRes);
  }
}
