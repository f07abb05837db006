/*
 * Lets the user pick a bill to merge, from a list of saved bills or from a table map laid out on
 * area pages. Once views are bound, init creates the presenter and wires listeners, then starts
 * loading carts, the session and overdue carts. The presenter reports back through the view
 * callbacks: showItems fills the page tabs, showCartGroups stores carts by client id, and
 * showCartDetail draws a page's tables. A bill or a table holding one cart is merged at once; a
 * table holding several opens a picker whose result comes back through onCartSelectResult. When
 * the merge is done, showEmptyCarts closes the screen.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.table.view.BillClickHelper;
import com.ixtefen.android.ocha.presentation.view.table.view.BillPageAdapter;
import com.ixtefen.android.ocha.presentation.view.table.view.SavedBillView;
import com.ixtefen.android.ocha.presentation.view.table.view.TablesLayout;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.common.table.AreaData;
import app.common.table.TableShape;

import address.selection.CompactSetting;
import address.selection.OnlineMenuSetting;
import address.selection.OpenBillSetting;

import app.cart4.CartListPresenter2;
import app.cart4.CartListView2;

import app.mvp.BasePresenter;

import app.cart.bill.BillTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MergeCartSelectActivity extends BaseActivity implements CartListView2 {
    OcActionBar actionBar;
    View billTab;
    LinearLayout dineInTopBar;
    View emptyLayout;
    View loadingSpinner;
    SavedBillView savedBillsView;
    ScrollView tableAreaContainer;
    TablesLayout tablesContainer;
    RecyclerView pageRecyclerView;
    /**
     * Mirrors the tabs given to pageAdapter, so a tab position is also an index here.
     */
    private final List<BillTab> pages = new ArrayList();
    private BillPageAdapter pageAdapter;
    private CartListPresenter2 presenter;
    /**
     * Replaced on each showCartGroups; read when tables are drawn and when a table is tapped.
     */
    private final HashMap<String, List<Cart>> cartsByClientId = new HashMap();
    /**
     * Starts empty, so the first area shown with a non-empty client id resets the scroll.
     */
    private String selectedClientId = "";

    @Override
    protected BasePresenter getPresenter() {
        return this.presenter;
    }

    private void selectCart(String clientId) {
        this.presenter.mergeBill(clientId);
    }

    private void showEmptyState(boolean empty) {
        // Acts only while a page is selected; on the bill tab the index is -1 and the table area
        // stays hidden.
        if (this.pageAdapter.getSelectedIndex() != -1) {
            if (empty) {
                this.tableAreaContainer.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.tableAreaContainer.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    private void onTableSelected(TableShape tableShape) {
        // A client id with no entry counts like an empty list, so tapping that table does nothing.
        List<Cart> list = this.cartsByClientId.containsKey(tableShape.clientId) ? this.cartsByClientId.get(tableShape.clientId) : null;
        boolean hasSeveralCarts = list != null && list.size() > 1;
        boolean hasOneCart = list != null && list.size() == 1;
        // Example: a table mapped to two carts opens the picker, one cart merges directly, zero
        // carts does nothing.
        if (hasSeveralCarts && this.presenter != null) {
            // Request code 289 is the one onActivityResult filters on, so the chosen id reaches
            // onCartSelectResult.
            SelectBillOnTableActivity_.builder(this).setTableData(tableShape).setShowDuration(this.presenter.isSessionActive()).setBillChooseState((byte) 33).createLauncher(289);
        } else if (hasOneCart) {
            selectCart(list.get(0).clientId);
        }
    }

    private void selectPage(int i) {
        // Out-of-range indexes, including -1, are ignored.
        if (i >= 0) {
            if (i < this.pages.size()) {
                this.billTab.setSelected(false);
                this.savedBillsView.setVisibility(View.GONE);
                // Tab clicks already set the index before calling here, so this mainly covers
                // other callers.
                if (this.pageAdapter.getSelectedIndex() != i) {
                    this.pageAdapter.setSelectedIndex(i);
                }
                this.presenter.loadBill(this.pages.get(i).clientId);
            }
        }
    }

    private void setBillTabSelected(boolean selected) {
        this.billTab.setSelected(selected);
        // Passing false keeps the current page index, but the saved bills are still shown and the
        // table area hidden.
        if (selected) {
            this.pageAdapter.setSelectedIndex(-1);
        }
        this.savedBillsView.setVisibility(View.VISIBLE);
        this.tableAreaContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCartDetail(AreaData areaData) {
        boolean empty;
        List<TableShape> tables;
        // Empty means no area, a null table list, or zero tables.
        if (areaData == null || (tables = areaData.tables) == null || tables.size() == 0) {
            empty = true;
        } else {
            empty = false;
        }
        showEmptyState(empty);
        String clientId = "";
        if (areaData != null) {
            clientId = areaData.clientId;
        }
        // The scroll resets only when the area's client id differs from the last one shown.
        if (!this.selectedClientId.contentEquals(clientId)) {
            this.selectedClientId = clientId;
            this.tableAreaContainer.smoothScrollTo(0, 0);
        }
        if (!empty) {
            // areaData is non-null here because empty is false only when areaData has tables.
            this.tablesContainer.renderTablesWithCarts(areaData.tables, this.cartsByClientId, null);
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            this.loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            this.loadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOverdueStatus(Boolean bool) {
        this.savedBillsView.setOutdateHintVisible(bool);
    }

    @Override
    public void showPrintStatus(CompactSetting compactSetting) {
        OpenBillSetting openBillSetting = compactSetting.getOpenBillSetting();
        // A missing setting counts as false for both flags.
        this.savedBillsView.setShowDuration(openBillSetting != null && openBillSetting.showDuration);
        OnlineMenuSetting onlineMenuSetting = compactSetting.getOnlineMenuSetting();
        this.savedBillsView.setOnlineQrOrderEnabled(onlineMenuSetting != null && onlineMenuSetting.enabled);
    }

    void init() {
        // Without a navigation controller nothing is set up and presenter stays null, so later
        // calls through the presenter would fail.
        if (getNavigationController() != null) {
            this.presenter = new CartListPresenter2(this);
            getNavigationController().inject(this.presenter);
            this.actionBar.setActionLabel(R.string.oc_button_cancel);
            this.actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
                @Override
                public void onActionClick() {
                    MergeCartSelectActivity.this.onCancel();
                }

                @Override
                public void onNavClick() {
                }
            });
            // Pages form a horizontal strip; the divider after the last page is turned off.
            this.pageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            OcDividerItemDecoration ocDividerItemDecoration = new OcDividerItemDecoration(this, 0, false);
            ocDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_page_divider));
            ocDividerItemDecoration.setShowLastDivider(false);
            this.pageRecyclerView.addItemDecoration(ocDividerItemDecoration);
            BillPageAdapter billPageAdapter = new BillPageAdapter(this, this.pageRecyclerView);
            this.pageAdapter = billPageAdapter;
            billPageAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each page view's tag holds its position, which is used both to select it and
                    // to look up pages.
                    int intValue = ((Integer) view.getTag()).intValue();
                    MergeCartSelectActivity.this.pageAdapter.setSelectedIndex(intValue);
                    MergeCartSelectActivity.this.selectPage(intValue);
                }
            });
            this.pageRecyclerView.setAdapter(this.pageAdapter);
            this.savedBillsView.setShowOutdateHint(false);
            this.savedBillsView.setOnBillItemClickListener(new SavedBillView.BillItemListener() {
                @Override
                public void onAddBillClick() {
                }

                @Override
                public void onCheckOutClick(Cart cart) {
                }

                @Override
                public void onDeleteClick(Cart cart) {
                }

                @Override
                public void onBillClick(Cart cart) {
                    // Tapping a saved bill merges it directly; a null cart is ignored.
                    if (cart != null) {
                        MergeCartSelectActivity.this.presenter.mergeBill(cart.clientId);
                    }
                }

                @Override
                public void onQrCodeClick(Cart cart) {
                    BillClickHelper.dispatchBillClick(this, cart);
                }
            });
            this.savedBillsView.setCheckOutEnabled(false);
            // Table dragging is disabled, and of the layout events only a click on a non-null
            // table is handled.
            this.tablesContainer.setDraggable(false);
            this.tablesContainer.setLayoutListener(new TablesLayout.TableLayoutListener() {
                @Override
                public void onDragStateChanged(boolean z) {
                }

                @Override
                public void onRotateFinished() {
                }

                @Override
                public void onTableLongPressed(TableShape tableShape, View view) {
                }

                @Override
                public void onDragReleased() {
                }

                @Override
                public void onTableClicked(TableShape tableShape, View view) {
                    if (tableShape != null) {
                        MergeCartSelectActivity.this.onTableSelected(tableShape);
                    }
                }
            });
            this.actionBar.setTitle(R.string.oc_button_merge_dinein_select);
            // Loads start after all listeners are set, so their results have views and an adapter
            // to fill.
            this.presenter.loadCarts();
            this.dineInTopBar.setVisibility(View.VISIBLE);
            this.presenter.loadSession();
            this.presenter.loadOverdueCarts();
            this.tablesContainer.setPageMode((byte) 0);
            // The screen opens on the bill tab, so the page index starts at -1.
            setBillTabSelected(true);
        }
    }

    @Override
    public void showCartGroups(HashMap<String, List<Cart>> hashMap) {
        // Clearing first drops carts from an earlier load; a null or empty map also shows a toast.
        this.cartsByClientId.clear();
        if (hashMap == null || hashMap.isEmpty()) {
            DialogHelper2.showToastById(R.string.oc_label_bills_empty_title);
        } else {
            this.cartsByClientId.putAll(hashMap);
        }
        this.tablesContainer.refreshCartsDisabled(hashMap);
        List list = new ArrayList();
        if (hashMap != null && !hashMap.isEmpty()) {
            // All cart lists are flattened into one list for the saved bills view.
            Iterator<List<Cart>> it = hashMap.values().iterator();
            while (it.hasNext()) {
                list.addAll(it.next());
            }
        }
        // The list is ordered by Cart's own natural ordering.
        Collections.sort(list);
        this.savedBillsView.loadOpenBills(list);
    }

    @Override
    public void showItems(List<BillTab> list) {
        // Pages are replaced whole, keeping them aligned with the adapter's tabs.
        this.pages.clear();
        if (list != null) {
            this.pages.addAll(list);
        }
        this.pageAdapter.setTabs(list);
    }

    void onCartSelectResult(int resultCode, String clientId) {
        // Only RESULT_OK with a non-empty id triggers a merge.
        if (resultCode == RESULT_OK && !StringUtils.isEmpty(clientId)) {
            selectCart(clientId);
        }
    }

    public void selectBillTab() {
        setBillTabSelected(true);
    }

    /**
     * Called once a merge is done; the screen closes as on cancel.
     */
    @Override
    public void showEmptyCarts() {
        onCancel();
    }

    public void onCancel() {
        // Finishes without setting a result.
        finish();
    }
}
