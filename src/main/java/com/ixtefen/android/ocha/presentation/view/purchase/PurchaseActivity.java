/*
 * A purchase screen with a tab list and a content area that shows one page at a time. The first
 * page is the payment page, and a paper-ordering page is added when the user holds the ORDER_PAPER
 * permission. init builds the tabs and selects tab 0, and a deep link in the intent may then
 * switch tabs. Every switch goes through TabAdapter.selectTab, which redraws the affected rows and
 * calls showTab to replace the page; the switch is refused while the current page reports work in
 * progress. Pages report loading through onProgressChanged, which toggles a white overlay.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationUriMatcher;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.framework.service.notificationcentre.UriType;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionChecker;

public class PurchaseActivity extends EditTextHelperActivity implements ProgressListener {

  RecyclerView tabList;

  FrameLayout contentContainer;

  View loadingOverlay;

  private TabAdapter tabAdapter;
  /**
   * currentPage and currentView always point to the same object. The PurchaseView calls use one,
   * and adding and removing the view uses the other.
   */
  private PurchaseView currentPage;
  private View currentView;

  private enum PurchaseType {
    RENTAL_INFO, ORDER_PAPER
  }

  private class TabItem {
    String title;
    PurchaseType type;
    int normalIcon;
    int activeIcon;

    public TabItem(String title, PurchaseType type, int normalIcon,
        int activeIcon) {
      this.title = title;
      this.type = type;
      this.normalIcon = normalIcon;
      this.activeIcon = activeIcon;
    }
  }

  private class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {
    private List<TabItem> tabs = new ArrayList<>();
    /**
     * Position in tabs. The payment tab is always at index 0.
     */
    private int selectedIndex = 0;

    public TabAdapter() {
      tabs.add(
          new TabItem(getString(R.string.oc_label_payment), PurchaseType.RENTAL_INFO,
              R.drawable.oc_ic_rental_normal, R.drawable.oc_ic_rental_active));
      // When it is added, the paper tab sits at index 1, which handleDeepLink relies on when it
      // selects by number.
      if (PermissionChecker.hasPermission(UserAction.ORDER_PAPER)) {
        tabs.add(new TabItem(getString(R.string.oc_title_order_printer_paper),
            PurchaseType.ORDER_PAPER, R.drawable.icon_paper_normal, R.drawable.icon_paper_active));
      }
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.ocha_item_purchase_tab, parent, false);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tag is the adapter position set in onBindViewHolder, so clicking the tab that is
          // already selected does nothing.
          int newIndex = (int) v.getTag();
          if (newIndex != selectedIndex) {
            onTabClicked(newIndex);
          }
        }
      });
      return new TabViewHolder(itemView);
    }

    public void selectTab(int index) {
      // Both the old and new rows are rebound so that only one shows the active icon. For example,
      // going from 0 to 1 rebinds rows 0 and 1 and then builds the paper page.
      int oldIndex = selectedIndex;
      this.selectedIndex = index;
      notifyItemChanged(oldIndex);
      notifyItemChanged(selectedIndex);
      showTab(getSelectedTab());
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
      TabItem tabItem = tabs.get(position);
      holder.itemView.setSelected(selectedIndex == position);
      holder.itemView.setTag(position);
      holder.titleView.setText(tabItem.title);
      if (position == selectedIndex) {
        holder.titleView
            .setCompoundDrawablesWithIntrinsicBounds(tabItem.activeIcon, 0, 0, 0);
      } else {
        holder.titleView
            .setCompoundDrawablesWithIntrinsicBounds(tabItem.normalIcon, 0, 0, 0);
      }
    }

    @Override
    public int getItemCount() {
      return tabs.size();
    }

    public TabItem getSelectedTab() {
      return tabs.get(selectedIndex);
    }
  }

  private class TabViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    public TabViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.oc_text_tab_title);
    }
  }

  /**
   * Before the first page exists, currentPage is null and clicks are ignored as well.
   */
  private void onTabClicked(int newIndex) {
    /* cannot switch to other tabs when the current tab is in process */
    if (currentPage != null && !currentPage.isInProgress()) {
      tabAdapter.selectTab(newIndex);
    }
  }

  private void handleDeepLink() {
    if (getIntent().getData() != null) {
      // A result of -1 means the URI is not a recognised notification link, and the tab stays as
      // it is. Otherwise the URI text is checked for the paper key first, then for the payment
      // history key.
      int linkType = NotificationUriMatcher.INSTANCE.getMatcher().match(getIntent().getData());
      if (linkType != -1) {
        String dataStr = getIntent().getData().toString();
        if (dataStr.contains(UriType.ORDER_PAPER.getKey())) {
          tabAdapter.selectTab(1);
        } else if (dataStr.contains(UriType.PAYMENT_HISTORY.getKey())) {
          tabAdapter.selectTab(0);
        }
      }
    }
  }

  /**
   * Each call discards the current page and builds a new one, so returning to a tab does not keep
   * its earlier state.
   */
  private void showTab(TabItem selectedTab) {
    if (currentPage != null && currentPage.isInProgress()) {
      /* cannot switch to other tabs when the current tab is in process */
      return;
    }
    contentContainer.removeView(currentView);
    currentView = null;
    switch (selectedTab.type) {
      case RENTAL_INFO: {
        RentalView rentalView = RentalView_.builder(this);
        currentView = rentalView;
        currentPage = rentalView;
        break;
      }
      case ORDER_PAPER: {
        OrderPaperLayout orderPaperView = SettingOrderPaperLayout.builder(this);
        currentView = orderPaperView;
        currentPage = orderPaperView;
        break;
      }
      default:
        break;
    }
    if (currentPage != null) {
      // Passes this activity, which implements ProgressListener, so the page can raise and lower
      // the loading overlay.
      currentPage.setPurchaseLoader(this);
    }
    if (currentView != null){
      // Index 0 places the page beneath any other children of the container, so it draws under
      // them.
      contentContainer.addView(currentView, 0);
    }
    CommonHelper.hideSoftKeyboard(getCurrentFocus());
  }

  /**
   * Only RESULT_OK while the payment page is showing matters here, and reselecting tab 0 rebuilds
   * that page from scratch.
   */
  void onPaymentResult(int resultCode) {
    if (resultCode == RESULT_OK) {
      if (currentView instanceof RentalView) {
        tabAdapter.selectTab(0);
      }
    }
  }

  /**
   * Back is ignored while the page is busy or before any page has been shown.
   */
  void onCloseRequested() {
    if (currentPage != null && !currentPage.isInProgress()) {
      onBackPressed();
    }
  }

  void init() {
    tabList.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration dividerDecoration =
        new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    dividerDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
    tabList.addItemDecoration(dividerDecoration);
    loadingOverlay.setBackgroundColor(Color.WHITE);
    loadingHelper = new KeyboardHelper(this);
    tabAdapter = new TabAdapter();
    tabList.setAdapter(tabAdapter);
    // Tab 0 is selected before the deep link is checked, so a page always exists and the deep link
    // can then replace it.
    tabAdapter.selectTab(0);
    handleDeepLink();
  }

  @Override
  public void onProgressChanged(boolean show) {
    // Fully hidden with GONE, not INVISIBLE, when no page is loading.
    loadingOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
  }
}
