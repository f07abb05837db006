/*
 * Inventory screen with a tab list on one side and a detail area that holds one layout per
 * selected tab. InventoryActivity_ binds the views and calls init, which attaches an
 * InventoryPresenter, sets up the tab adapter and action bar, and asks the presenter for the
 * inventory setting. The presenter answers through setInventoryEnabled, setIngredientTracking,
 * setItemTracking and renderData; renderData reads the two tracking flags, so they only affect the
 * tabs if they are set before it runs. showTab swaps detailView in detailContainer, and the detail
 * layouts report back through detailListener to change the title, nav icon or action image, or to
 * return to the first tab.
 */
package com.ixtefen.android.ocha.presentation.view.inventory;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tracking.TrackingPage;
import permission.PermissionChecker;
import app.mvp.BasePresenter;
import inventory.history.InjectedInventoryHistoryLayout;
import app.inventory.recipe.InjectableRecipeHomeLayout;
import app.inventory.recipe.RecipeHomeLayout;
import app.inventory.InventorySettingLayout;
import app.inventory.InventorySettingLayoutBuilder;
import stickyheader.CachedStickyHeader;
import app.ui.sticky.CategoryItem;
import app.ui.sticky.PlainLabelBinder;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.inventory.edit.EditIngredientActivity_;
import com.ixtefen.android.ocha.presentation.view.inventory.list.BaseIngredientListView;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListLayout;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListTabsLayout;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListTabsView;
import com.ixtefen.android.ocha.presentation.view.inventory.list.ItemListTabsLayout;
import com.ixtefen.android.ocha.presentation.view.inventory.list.ItemListTabsView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class InventoryActivity extends EditTextHelperActivity implements InventoryView2 {

  // Bound by the generated subclass once the layout is set.
  RecyclerView tabList;
  OcActionBar actionBar;
  View loadingView;
  FrameLayout detailContainer;

  private InventoryPresenter presenter;

  private StickyHeaderViewAdapter tabAdapter;

  /**
   * The layout currently shown in detailContainer, or null before the first tab. Its type decides
   * what the back button, activity results and re-renders do.
   */
  private View detailView;

  /**
   * Set by the presenter and read only by renderData, which adds the DISABLED tab and the LOW tab
   * when each flag is true.
   */
  private boolean hasDisabledTab;
  private boolean hasLowStockTab;

  void closeScreen() {
    finish();
  }

  /**
   * Acts only while the setting tab is showing: an OK result asks that layout to enable inventory.
   * InventoryActivity_ calls this for its one request code.
   */
  void handleActivityResult(int resultCode) {
    if (RESULT_OK == resultCode && detailView instanceof InventorySettingLayout) {
      ((InventorySettingLayout) detailView).requestEnableInventory();
    }
  }

  @Override
  public void setLoading(boolean isLoading) {
    if (!isLoading) {
      recordResumeTime();
    }
    loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setInventoryEnabled(boolean isEnabled) {
    // When tracking is enabled, this only asks the presenter for the stock summary. When it is
    // disabled, the tab list is cut down to the single setting tab.
    List items = new ArrayList<>();
    if (isEnabled) {
      presenter.loadStockSummary();
    } else { // stock tracking disabled
      CategoryItem tab6 = new CategoryItem(InventoryActivity.TabViewType.SETTING.getId(),
          2131231625, 2131231620, getString(R.string.oc_label_inventory_setting));
      items.add(tab6);
      tabAdapter.replaceItems(items);
      // On the first call the setting tab is opened. Otherwise the current view is kept and only
      // the highlight moves; with one item, size minus one is index 0.
      if (detailView == null) {
        showTab((CategoryItem) items.get(0));
      } else {
        tabAdapter.setSelectedPosition(items.size() - 1);
        tabAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Without a navigation controller this returns early, so presenter and tabAdapter stay null.
   */
  void init() {
    if (getNavigationController() == null) {
      return;
    }

    presenter = new InventoryPresenter(this);
    getNavigationController().attachInventoryPresenter(presenter);

    tabAdapter = new StickyHeaderViewAdapter().registerBinder(new PlainLabelBinder());
    tabList.setLayoutManager(new LinearLayoutManager(this));
    tabAdapter.setOnItemClickListener(new StickyHeaderViewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(CachedStickyHeader stickyHeader, int position) {
        // Only CategoryItem headers open a tab; other header types are ignored.
        if (stickyHeader instanceof CategoryItem) {
          CategoryItem item = (CategoryItem) stickyHeader;
          showTab(item);
        }
      }
    });
    tabList.setAdapter(tabAdapter);
    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onActionClick() {
        // The action image opens EditIngredientActivity_ with both the secondary and item flags
        // set to false.
        EditIngredientActivity_.builder(InventoryActivity.this).setSecondary(false).setItem(false).start();
      }

      @Override
      public void onNavClick() {
        // The nav icon is used only by the recipe view: tapping it resets that view and hides the
        // icon again.
        if (detailView instanceof RecipeHomeLayout) {
          ((RecipeHomeLayout) detailView).reset();
          actionBar.hideNavIcon();
        }
      }
    });
    // Starts the presenter round trip that ends in setInventoryEnabled and renderData.
    presenter.loadInventorySetting();
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  protected BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public TrackingPage getTrackingScreen() {
    return new TrackingPage("ocha_pos_inventory_tab", null, null);
  }

  /**
   * Does nothing while the loading spinner is visible. The current view is removed before the id
   * lookup, so an unknown id returns with the container empty.
   */
  private void showTab(CategoryItem item) {
    if (loadingView.getVisibility() == View.VISIBLE) return;

    detailContainer.removeView(detailView);

    // The CategoryItem name holds the TabViewType id written when the tab list was built.
    TabViewType tab = TabViewType.fromId(item.getName());
    if (tab == null) {
      return;
    }

    actionBar.setTitle(item.getLabel());
    // Detail layouts show the nav icon again through onActionVisibilityChanged when they need it.
    actionBar.hideNavIcon(); // will be shown when needed by clicking

    switch (tab) {
      case LIST: {
        BaseIngredientListView listView = IngredientListLayout.create(this);
        listView.setInventoryListener(detailListener);
        detailView = listView;
        // The add action appears only on the LIST tab and only with the edit-ingredient
        // permission; every other tab hides it.
        if (PermissionChecker.hasPermission(UserAction.INVENTORY_EDIT_INGREDIENT)) {
          actionBar.showActionImage();
        } else {
          actionBar.hideActionImage();
        }
        break;
      }
      case DISABLED: {
        BaseIngredientListView disabledListView = IngredientListTabsLayout.create(this);
        disabledListView.setInventoryListener(detailListener);
        detailView = disabledListView;
        actionBar.hideActionImage();
        break;
      }
      case LOW: {
        BaseIngredientListView listView = ItemListTabsLayout.create(this);
        listView.setInventoryListener(detailListener);
        detailView = listView;
        actionBar.hideActionImage();
        break;
      }
      case RECIPE: {
        RecipeHomeLayout recipeHomeView = InjectableRecipeHomeLayout.create(this);
        recipeHomeView.setInventoryListener(detailListener);
        detailView = recipeHomeView;
        actionBar.hideActionImage();
        break;
      }
      case HISTORY: {
        detailView = InjectedInventoryHistoryLayout.create(this);
        actionBar.hideActionImage();
        break;
      }
      case SETTING: {
        InventorySettingLayout settingLayout = InventorySettingLayoutBuilder.create(this);
        settingLayout.setInventoryView(InventoryActivity.this);
        detailView = settingLayout;
        actionBar.hideActionImage();
        break;
      }
    }

    if (detailView != null) {
      // Index 0 puts the new view beneath any other children of the container.
      detailContainer.addView(detailView, 0);
    }

    CommonHelper.hideSoftKeyboard(getCurrentFocus());
  }

  @Override
  public void setIngredientTracking(boolean isEnabled) {
    hasDisabledTab = isEnabled;
  }

  @Override
  public void setItemTracking(boolean isEnabled) {
    hasLowStockTab = isEnabled;
  }

  /**
   * Shared by the list and recipe layouts, which are all created in showTab, so they can drive
   * this activity's action bar and tab selection.
   */
  private InventoryListener detailListener = new InventoryListener() {
    @Override
    public void onDetailClosed() {
      // Reacts only when the view shown is an ItemListTabsView, and then returns to the first tab.
      if (detailView != null && detailView instanceof ItemListTabsView) {
        detailContainer.removeView(detailView);
        showTab((CategoryItem) tabAdapter.getItem(0));
        // showTab does not touch the adapter, so the highlight has to be moved to row 0 here.
        tabAdapter.setSelectedPosition(0);
        tabAdapter.notifyDataSetChanged();
      }
    }

    @Override
    public void onListClosed() {
      // Same return to the first tab, but only when the view shown is an IngredientListTabsView.
      if (detailView != null && detailView instanceof IngredientListTabsView) {
        detailContainer.removeView(detailView);
        showTab((CategoryItem) tabAdapter.getItem(0));
        tabAdapter.setSelectedPosition(0);
        tabAdapter.notifyDataSetChanged();
      }
    }

    @Override
    public void onActionVisibilityChanged(boolean isShown) {
      if (isShown) {
        actionBar.showNavIcon();
      } else {
        actionBar.hideNavIcon();
      }
    }

    @Override
    public void onSecondaryActionChanged(boolean isShown) {
      if (isShown) {
        actionBar.showActionImage();
      } else {
        actionBar.hideActionImage();
      }
    }

    @Override
    public void onTitleChanged(String title) {
      actionBar.setTitle(title);
    }
  };

  /**
   * Tab order is LIST, then DISABLED and LOW if their flags are set, then RECIPE with the edit
   * permission, then HISTORY, then SETTING with the on/off permission. Example: both flags off and
   * both permissions granted gives four tabs, LIST, RECIPE, HISTORY and SETTING.
   */
  @Override
  public void renderData() {
    List items = new ArrayList<>();

    CategoryItem tab0 = new CategoryItem(InventoryActivity.TabViewType.LIST.getId(), 2131231607, 2131231606, getString(R.string.oc_title_inventory_list));
    items.add(tab0);

    if (hasDisabledTab) {
      CategoryItem tab1 = new CategoryItem(InventoryActivity.TabViewType.DISABLED.getId(), 2131231603, 2131231602, getString(R.string.oc_title_disabled_inventory));
      items.add(tab1);
    }

    if (hasLowStockTab) {
      CategoryItem tab2 = new CategoryItem(InventoryActivity.TabViewType.LOW.getId(), 2131231609, 2131231608, getString(R.string.oc_title_low_stock));
      items.add(tab2);
    }

    if (PermissionChecker.hasPermission(UserAction.INVENTORY_EDIT_INGREDIENT)) {
      CategoryItem tab3 = new CategoryItem(InventoryActivity.TabViewType.RECIPE.getId(), 2131231611, 2131231610, getString(R.string.oc_title_manage_recipe));
      items.add(tab3);
    }

    CategoryItem tab4 = new CategoryItem(InventoryActivity.TabViewType.HISTORY.getId(), 2131231605, 2131231604, getString(R.string.oc_title_history));
    items.add(tab4);

    if (PermissionChecker.hasPermission(UserAction.INVENTORY_TURN_ON_OFF)) {
      CategoryItem tab5 = new CategoryItem(InventoryActivity.TabViewType.SETTING.getId(), 2131231625, 2131231620, getString(R.string.oc_label_inventory_setting));
      items.add(tab5);
    }

    tabAdapter.replaceItems(items);

    // The first render opens LIST, which is always at index 0. A later render while the setting
    // layout is showing keeps that view and moves the highlight to the last row.
    if (detailView == null) {
      showTab((CategoryItem) items.get(0));
    } else if (detailView instanceof InventorySettingLayout) {
      tabAdapter.setSelectedPosition(items.size() - 1);
      tabAdapter.notifyDataSetChanged();
    }

  }

  /**
   * Each id equals its constant's name and is stored as the CategoryItem name. fromId returns null
   * for any string that matches no id.
   */
  private enum TabViewType {
    LIST("LIST"), HISTORY("HISTORY"), RECIPE("RECIPE"), SETTING("SETTING"), DISABLED("DISABLED"), LOW("LOW");
    private final String mId;

    TabViewType(String id) {
      mId = id;
    }

    public String getId() {
      return mId;
    }

    public static TabViewType fromId(String id) {
      for (TabViewType type : values()) {
        if (type.getId().equals(id)) {
          return type;
        }
      }
      return null;
    }
  }

  /**
   * Lets a detail layout change the activity's action bar or send the screen back to the first tab
   * without holding a reference to the activity.
   */
  public interface InventoryListener {
    void onDetailClosed();

    void onListClosed();

    void onActionVisibilityChanged(boolean isShown);

    void onSecondaryActionChanged(boolean isShown);

    void onTitleChanged(String title);
  }

}
