/*
 * Runs the POS home screen by switching four content areas (menu grid, open bills, library,
 * delivery orders) through selectTab, and sends taps, child-screen results and presenter callbacks
 * to the bill panel, the bills page, the grid or a presenter. onCreate builds HomePresenter and
 * the customer-display manager. init must run once the views are bound: it starts the presenter's
 * loads, builds BillsPagePresenter and wires listeners. The result handlers act only on RESULT_OK,
 * except onPrintResult and part of onCartSavedResult. currentTab and currentPage decide where some
 * results go. Edit mode is kept on OchaApp and read again on every tap, tab switch and grid
 * refresh.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.bill.BillPanel;
import com.ixtefen.android.ocha.presentation.view.bill.DeleteBillActivity_;
import com.ixtefen.android.ocha.presentation.view.bill.SelectBillOnTableActivity_;
import com.ixtefen.android.ocha.presentation.view.library.LibraryEditPanel;
import com.ixtefen.android.ocha.presentation.view.library.LibraryHomeView;
import com.ixtefen.android.ocha.presentation.view.menu.AddToMenuActivity_;
import com.ixtefen.android.ocha.presentation.view.menu.EditPageLabelActivity_;
import com.ixtefen.android.ocha.presentation.view.menu.MenuUIHelper;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineOrderQrCodeActivity;
import com.ixtefen.android.ocha.presentation.view.table.view.BillsPageView;
import com.ixtefen.android.ocha.presentation.view.updatereminder.UpdateReminderActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcMenuGridView;
import com.ixtefen.android.ocha.presentation.view.now.bill.NowBillView;
import com.ochapos.th.R;

import address.selection.CompactSetting;
import app.cart.presenter.BillsPagePresenter;
import app.common.table.TableRecord;
import app.common.table.TableShape;
import app.grid.model.LayoutSlot;
import app.grid.model.MenuLayout;
import app.grid.model.StagingMenuData;
import app.item.Item;
import app.menu.loader.MenuGridUtils;
import app.member.model.MemberAccountInfo;
import app.model.discount.Discount;
import app.report.FoodySettingsUtils;
import app.value.NamedDecimalValue;
import delivery3.CartStateSnapshot;
import evvarix.EvvaRixModel;
import host.model.HostInfo;
import menu.category.Category;
import zendevo.ZendeVoManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: menu grid, bill panel, open bills and library. HomeActivity_ binds the views and
 * the intent extras and dispatches the activity results to the handlers below; the screen's data
 * comes from HomePresenter.
 */
public class HomeActivity extends BaseActivity implements HomeView, MenuActionListener {

    /**
     * The live home screen, for the customer display's fragments that are not attached yet.
     */
    public static WeakReference<Activity> activityRef;

    /**
     * Read by init for the host-status check and by onHostDisconnected for navigation;
     * showHostInfo replaces it with what the presenter reports.
     */
    HostInfo shopHostInfo;
    /**
     * Used only in init, and only when it is non-empty and all digits.
     */
    String notificationId;

    /**
     * Any of these views may be missing from a layout: setVisible and the explicit null checks
     * skip them, but methods that call billPanel, gridMenuView, openBillContainer or the other
     * widgets directly need those views bound.
     */
    View bottomMenuLayout;
    RecyclerView pageRecycler;
    View menuNavigation;
    View dividerLeft;
    View libraryMenu;
    OcMenuGridView gridMenuView;
    LibraryHomeView libraryHomeView;
    BillPanel billPanel;
    LibraryEditPanel libraryEditPanel;
    BillsPageView openBillContainer;
    View menuGridContainer;
    View openBillMenu;
    View menuNow;
    OcTextView deliveryOrdersText;
    NowBillView nowBillView;
    View loadingSpinner;
    View rootView;
    OcTextView pendingAmountText;
    View offlineStatusBar;
    View paymentStatusBar;
    OcTextView offlineMessageText;
    View checkingButton;
    OcTextView epaymentMessageText;
    View uploadingIcon;
    View uploadingButton;

    /**
     * homePresenter exists from onCreate on; billsPresenter stays null until init runs, which is
     * why onDestroy checks both.
     */
    HomePresenter homePresenter;
    BillsPagePresenter billsPresenter;
    ZendeVoManager zendeVoManager;
    /**
     * Created once by setupPageStrip; it stays null when the layout has no page strip, and
     * showAirpayView then does nothing.
     */
    MenuPageAdapter pageAdapter;
    /**
     * currentTab picks the target of a points-redemption result and the library edit state;
     * currentPage, set by page selection and by showMenuData, is the page that addItemsToCart and
     * onAddClick work on.
     */
    private int currentTab;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance takes over the static reference; onDestroy clears it only while it
        // still points at that instance.
        activityRef = new WeakReference<>(this);
        homePresenter = new HomePresenter(this);
        // The presenter is injected before its first call, onCreateLog.
        getNavigationController().inject(homePresenter);
        homePresenter.onCreateLog();
        // The manager is given the presenter, so it has to be built after it.
        zendeVoManager = new ZendeVoManager(this, homePresenter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zendeVoManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        zendeVoManager.onResume();
    }

    // The customer display's fragment is removed before the activity state is saved.
    @Override
    protected void onStop() {
        zendeVoManager.onStop();
        super.onStop();
    }

    /**
     * Runs after each layout is bound: starts the presenter's loads and opens the cart a
     * notification named, if any.
     */
    void init() {
        // nowBillView is looked up here, before selectTab(0) sets its visibility.
        nowBillView = findViewById(R.id.oc_view_now_orders);
        selectTab(0);
        // setupPageStrip returns early once an adapter exists, so running init again adds no
        // second adapter or touch helper; the grid listeners set below are simply replaced.
        setupPageStrip();
        setupMenuGrid();
        homePresenter.loadSetting(this);
        homePresenter.checkHostStatus(shopHostInfo);
        homePresenter.checkAppVersion();
        // The grid view is handed to the presenter before the first page load is requested.
        homePresenter.observeGridItems(gridMenuView);
        homePresenter.loadGridPage();
        homePresenter.observeCartCount();
        homePresenter.monitorPrinterState();
        homePresenter.loadSubscription(this);
        homePresenter.checkRefreshing();
        homePresenter.loadPopNotifications();
        homePresenter.monitorZendeVoTouch();
        homePresenter.updatePushToken();
        homePresenter.saveLoginToken();
        homePresenter.loadDeviceInfo();
        // The bills page's area and cart loads keep notifying, so they run once here.
        billsPresenter = new BillsPagePresenter(openBillContainer);
        getNavigationController().inject(billsPresenter);
        billsPresenter.loadSettings();
        billsPresenter.loadMemberInfo();
        billsPresenter.loadTables();
        billsPresenter.loadTableCartMap();
        // isBlocked always returns false, so every tab tap loads that client's cart into the bills
        // page.
        openBillContainer.setOnTabClickListener(new BillsPageView.OnTabClickListener() {
            @Override
            public void onClientSelected(String clientId) {
                billsPresenter.loadCart(clientId);
            }

            @Override
            public boolean isBlocked() {
                return false;
            }
        });
        // The page sends its bill card's buttons under these names: view bill, check out, delete,
        // QR code and the add tile, in that order.
        openBillContainer.setOnActionListener(new BillsPageView.OnBillActionListener() {
            @Override
            public void onCartClicked(Cart cart) {
                // Opens the bill by its clientId alone, the same presenter path a notification
                // cart takes at the end of init.
                homePresenter.loadCartFromTable(cart.clientId);
            }

            @Override
            public void onCartLongClicked(Cart cart) {
                billsPresenter.checkOut(cart.clientId);
            }

            @Override
            public void onCartPaid(Cart cart) {
                // Only builds the intent for this screen.
                DeleteBillActivity_.createIntentBuilder(HomeActivity.this).build();
            }

            @Override
            public void onCartDeleted(Cart cart) {
                OnlineOrderQrCodeActivity.Companion.startWithCart(HomeActivity.this, homePresenter.getSettingCache(), cart);
            }

            @Override
            public void onAddBillClicked() {
                // The add tile resets the bills page and returns to the menu grid tab.
                returnToHome();
            }
        });
        // A missing or empty NOTIFICATION_CART_CID extra skips this, so a normal launch opens no
        // cart.
        String cartCid = getIntent().getStringExtra("NOTIFICATION_CART_CID");
        if (!TextUtils.isEmpty(cartCid)) {
            homePresenter.loadCartFromTable(cartCid);
        }
        // "42" becomes updateNotification(42); an empty or non-numeric id such as "abc" is
        // ignored.
        if (!TextUtils.isEmpty(notificationId) && TextUtils.isDigitsOnly(notificationId)) {
            homePresenter.updateNotification(Integer.parseInt(notificationId));
        }
    }

    @Override
    protected void onDestroy() {
        // Both presenters are unsubscribed after the base class is destroyed; billsPresenter is
        // still null if init never ran.
        super.onDestroy();
        if (homePresenter != null) {
            homePresenter.unsubscribe2();
        }
        if (billsPresenter != null) {
            billsPresenter.unsubscribe2();
        }
        // Guards against a newer home instance: an older one being destroyed does not clear the
        // reference that the newer one set.
        if (activityRef != null && activityRef.get() == this) {
            activityRef = null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean shouldStartPresenter() {
        return true;
    }

    // Tabs: 0 the menu grid, 1 the open bills, 2 the library, 3 the delivery orders.
    public void selectTab(int tab) {
        currentTab = tab;
        // Each area's visibility compares the tab for equality, so only the chosen area shows;
        // e.g. selectTab(2) shows the library and hides the grid, the bills and the delivery
        // orders.
        setVisible(nowBillView, tab == 3);
        if (menuNow != null) menuNow.setSelected(tab == 3);
        setVisible(menuGridContainer, tab == 0);
        setVisible(openBillContainer, tab == 1);
        setVisible(libraryHomeView, tab == 2);
        // The edit panel shows only on tabs 0 and 2 while the global mode is EDIT, so opening the
        // bills tab hides it even in edit mode.
        setVisible(libraryEditPanel, (tab == 0 || tab == 2) && OchaApp.getInstance().getEditMode() == EditMode.EDIT);
        if (openBillMenu != null) openBillMenu.setSelected(tab == 1);
        if (libraryMenu != null) libraryMenu.setSelected(tab == 2);
    }

    public void switchDineType(int dineType) {
        // Any id other than TAKE_AWAY's, dine-in included, sets the panel to not take-away.
        billPanel.setIsTakeAway(dineType == DineType.TAKE_AWAY.id);
    }

    public void returnToHome() {
        // The bills page is reset before the switch, so its next opening starts fresh.
        if (openBillContainer != null) openBillContainer.resetBillsView();
        selectTab(0);
    }

    public void exitTableMode() {
        // Reapplies the current tab's visibility rather than changing tabs, then refreshes the
        // bill panel's state.
        selectTab(currentTab);
        billPanel.updateBillState();
    }

    public void openTableSelection(StagingCart cart) {
        // Both table flows switch to the bills tab first so the page is visible; this one moves a
        // bill, while saveToTable picks a table for a new one.
        selectTab(1);
        openBillContainer.startMoveTable(cart);
    }

    public void saveToTable(StagingCart cart) {
        selectTab(1);
        openBillContainer.startChoosingTable(cart);
    }

    public void openTableBill(TableShape table, String cartClientId) {
        // The opened-bill flag is derived here: a null or empty cartClientId gives false and a new
        // bill; addOrderToTable lets the caller pass the flag directly.
        homePresenter.openTableOrCart(table, cartClientId, !TextUtils.isEmpty(cartClientId));
    }

    public void showTableBills(TableShape table, byte billChooseState) {
        // The chosen table and bill come back under request code 1008.
        SelectBillOnTableActivity_.builder(this)
                .setTableData(table)
                .setBillChooseState(billChooseState)
                .startForResult(1008);
    }

    public void moveCartToTable(TableRecord table, boolean finishActivity) {
        // The three table savers differ only in the flag: the caller's value here, always false
        // for an empty table, always true for saveCartToTable.
        billPanel.saveTableOrder(table, finishActivity);
    }

    public void moveCartToEmptyTable(TableRecord table) {
        billPanel.saveTableOrder(table, false);
    }

    public void saveCartToTable(TableRecord table) {
        billPanel.saveTableOrder(table, true);
    }

    public void addOrderToTable(TableShape table, String cartClientId, boolean isOpenedBill) {
        homePresenter.openTableOrCart(table, cartClientId, isOpenedBill);
    }

    public void openCartDetail(Cart cart) {
        // Only a StagingCart opens the detail view; any other Cart is ignored.
        if (cart instanceof StagingCart) {
            openBillContainer.showCartDetail((StagingCart) cart);
        }
    }

    public void openCartSummary(Cart cart) {
        // Does the same as onOpenBillClick: bills tab, then the bills list.
        selectTab(1);
        openBillContainer.onBillsTabClicked();
    }

    public void prepareForCharge() {
        // The page index is set to the CHARGE id before the manager shows the charge view;
        // setZendeVoViewType does the same for any view id.
        setPageIndex(ZendeVoViewType.CHARGE.getId());
        zendeVoManager.showChargeView();
    }

    public void setZendeVoViewType(int viewType) {
        setPageIndex(viewType);
        zendeVoManager.switchView(viewType);
    }

    public void showZendeVo(int viewType) {
        // Unlike setZendeVoViewType, this does not set the page index.
        zendeVoManager.showViewAndResetTimer(viewType);
    }

    /**
     * The customer display shows the bill while the cart holds items, standby while it is empty. Its bill
     * view is handed the cart too: one made just now missed this cart's post on the bus.
     */
    public void updateZendeVoViewType(boolean emptyCart, StagingCart cart) {
        zendeVoManager.updateViewType(emptyCart);
        zendeVoManager.showItemDetails(cart);
    }

    public void setProgressVisible(boolean visible) {
        // Both methods toggle the same spinner that isSelectionLocked reads, so page selection
        // stays locked while it shows.
        setVisible(loadingSpinner, visible);
    }

    public void showLoading(boolean visible) {
        setVisible(loadingSpinner, visible);
    }

    void onNavigationClick() {
        // Toggles: a visible menu becomes GONE, and an INVISIBLE or GONE one becomes VISIBLE.
        setVisible(bottomMenuLayout, bottomMenuLayout != null && bottomMenuLayout.getVisibility() != View.VISIBLE);
    }

    void onLibraryClick() {
        selectTab(2);
    }

    void onOpenBillClick() {
        selectTab(1);
        openBillContainer.onBillsTabClicked();
    }

    void onNowClick() {
        selectTab(3);
        // The delivery view is told, from the cached settings, whether the shop is receiving
        // orders.
        nowBillView.show(FoodySettingsUtils.isReceivingOrders(homePresenter.getSettingCache()));
    }

    void onUploadClick() {
        homePresenter.syncOfflineData();
    }

    void onCheckingClick() {
        homePresenter.checkAppVersion();
    }

    void onRedeemResult(int resultCode, long redeemedPoints, BigDecimal redeemedMoney, String cartCid, BigDecimal moneyPayable, long memberId) {
        // A cancelled redemption returns before either target is touched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The open bills page started the redemption for its pending cart; else the bill panel did.
        if (currentTab == 1) {
            openBillContainer.chargePendingCart(cartCid, redeemedPoints, redeemedMoney, moneyPayable);
        } else {
            // The panel takes the values in a different order: member, redeemed money, payable,
            // then points.
            billPanel.openChargeForItems(memberId, redeemedMoney, moneyPayable, redeemedPoints);
        }
    }

    void addItemsToCart(int resultCode, int cellIndex, String itemId, String discountId, String surchargeId, ArrayList batchItems) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only one source is applied, in the order batch, item, discount, surcharge; e.g. an
        // itemId "A" with a discountId "D" adds only the item, to currentPage at cellIndex.
        if (batchItems != null && !batchItems.isEmpty()) {
            // The batch entries must be String arrays; the list is cast unchecked.
            homePresenter.addGridItems((List<String[]>) batchItems);
        } else if (itemId != null) {
            homePresenter.updateGridItem(currentPage, itemId, cellIndex);
        } else if (discountId != null) {
            homePresenter.addGridItem(cellIndex, discountId);
        } else if (surchargeId != null) {
            homePresenter.addExtraFee(cellIndex, surchargeId);
        }
    }

    void onPageInfoResult(int resultCode, MenuUIHelper.PageTitleInfo pageInfo) {
        if (resultCode == RESULT_OK && pageInfo != null) {
            homePresenter.updateGridPage(pageInfo.pageNumber);
        }
    }

    void onGridLayoutResult(int resultCode) {
        if (resultCode == RESULT_OK) homePresenter.refreshGridLayout();
    }

    void onGridPagesResult(int resultCode) {
        if (resultCode == RESULT_OK) homePresenter.reloadGridPages();
    }

    void onBillRefreshResult(int resultCode) {
        if (resultCode == RESULT_OK) billPanel.onRefresh();
    }

    void onStaffResult(int resultCode) {
        if (resultCode == RESULT_OK) homePresenter.refreshStaff();
    }

    void onDineTypeResult(int resultCode, int dineType) {
        if (resultCode == RESULT_OK) switchDineType(dineType);
    }

    void onCartEditDeleteNew(int resultCode, String reason) {
        // Both deletion results just reset the bill; the reason is not used.
        if (resultCode == RESULT_OK) billPanel.resetBill();
    }

    void onCartDeleted(int resultCode, String reason) {
        if (resultCode == RESULT_OK) billPanel.resetBill();
    }

    void onCartEditDelete(int resultCode, String reason) {
        // Here the reason becomes the customer display's placeholder text instead.
        if (resultCode == RESULT_OK) billPanel.setZendeVoPlaceholder(reason);
    }

    void onBillChooseResult(int resultCode, boolean isCreateNew, String cartId, TableShape table, byte billChooseState) {
        // Even a successful result is dropped when it carries no table.
        if (resultCode != RESULT_OK || table == null) {
            return;
        }
        // State 2 saves the cart in hand onto the chosen table or bill; otherwise the chosen bill
        // (or a new one) is opened.
        if (billChooseState == 2) {
            if (isCreateNew) {
                openBillContainer.moveCartToTable(table);
            } else {
                openBillContainer.addOrderForTable(cartId, table);
            }
        } else {
            // Asking for a new bill passes a null cart id, which openTableBill turns into a
            // not-opened bill.
            openTableBill(table, isCreateNew ? null : cartId);
        }
    }

    void onTakeAwayResult(int resultCode, String cartId, DineType dineType, int tableNumber, String name, int customerCount, String note) {
        // A bill picked on the save-bills screen (its add-order screen's CART_ID) takes the items, as in onCartSelected
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(cartId)) {
            // The other extras are ignored on this branch; without a cart id the dine type, table
            // number, name, customer count and note build the order.
            billPanel.saveTableName(cartId);
        } else if (resultCode == RESULT_OK) {
            billPanel.addItemsToCart(dineType, tableNumber, name, customerCount, note);
        }
    }

    void onMemberSelected(int resultCode, MemberAccountInfo memberInfo) {
        if (resultCode == RESULT_OK && memberInfo != null) {
            billPanel.selectMember(memberInfo);
        }
    }

    void onCartSelected(int resultCode, String cartId) {
        if (resultCode == RESULT_OK && cartId != null) {
            billPanel.saveTableName(cartId);
        }
    }

    void onTakeAwaySaved(int resultCode, String name, int queueNumber, String note, boolean needSaveBill, boolean isCharge, int deliveryProvider) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // With needSaveBill the order is saved and isCharge is ignored; otherwise the take-away
        // details go onto the current bill along with isCharge.
        if (needSaveBill) {
            billPanel.saveTakeAwayOrder(name, queueNumber, note, deliveryProvider);
        } else {
            billPanel.applyTakeAwayInfo(name, queueNumber, note, deliveryProvider, isCharge);
        }
    }

    void onPrintResult(int resultCode, int failedPrintingCount) {
        // The result code is not checked: any failed print, e.g. a count of 1, shows the printer
        // toast.
        if (failedPrintingCount > 0) {
            DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
        }
    }

    void onCartSavedResult(int resultCode, int dineType, String cartId, boolean isCartSaved) {
        // The customer display returns to the bill view even when the save was cancelled; the bill
        // is reset only on success, before the dine type is set and the price refreshed.
        setZendeVoViewType(ZendeVoViewType.BILL.getId());
        if (resultCode == RESULT_OK) {
            billPanel.resetBill();
            switchDineType(dineType);
            homePresenter.refreshCartPrice();
        }
    }

    void onTotalResult(int resultCode, int total) {
        if (resultCode == RESULT_OK) billPanel.showCount(total);
    }

    void onOfflineStatus(int resultCode, long startTime, long endTime, int statusType) {
        if (resultCode == RESULT_OK) homePresenter.syncOfflineData();
    }

    @Override
    public void hideBanner() {
        setVisible(paymentStatusBar, false);
    }

    @Override
    public void hideSyncingState() {
        setVisible(uploadingIcon, false);
    }

    @Override
    public void onResumeState() {
        homePresenter.refreshCartPrice();
    }

    @Override
    public void onSyncComplete() {
        hideSyncingState();
        homePresenter.reloadGridPages();
    }

    @Override
    public void setCashDrawerVisible(boolean visible) {
        setVisible(dividerLeft, visible);
    }

    @Override
    public void setHostVisible(boolean visible) {
        setVisible(checkingButton, visible);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        setVisible(loadingSpinner, visible);
    }

    @Override
    public void setPrintEnabled(boolean enabled) {
        billPanel.setPrintEnabled(enabled);
    }

    @Override
    public void setStoreVisible(boolean visible) {
        setVisible(menuNow, visible);
    }

    @Override
    public void showAirpayView(MenuLayout menuLayout) {
        // A layout sent before the strip exists, or a null one, is dropped.
        if (pageAdapter == null || menuLayout == null) {
            return;
        }
        // The strip gets the layout's slots and highlights its current page.
        pageAdapter.setItems(menuLayout.slots);
        pageAdapter.setSelectedPosition(menuLayout.currentPage);
    }

    /**
     * A tap on a grid cell puts what it holds on the bill; in edit mode an empty cell opens the
     * add-to-menu screen (result 1002). The library's "Edit menu" opens the grid in edit mode, with
     * the edit panel in the bill's place, where a cell dragged onto another moves there; its "Done"
     * saves the changed pages and goes back to selling.
     */
    private void setupMenuGrid() {
        gridMenuView.setOnCellClickedListener(new OcMenuGridView.OnCellClickedListener() {
            @Override
            public void onCellClicked(int position, Object data, int lastActiveCellPosition) {
                // In edit mode a tap on a filled cell does nothing; in display mode an empty cell
                // or an unknown type does nothing.
                if (OchaApp.getInstance().getEditMode() == EditMode.EDIT) {
                    if (data == null) openAddToMenu(position);
                } else if (data instanceof Item) {
                    gridMenuView.addItemListener((Item) data);
                } else if (data instanceof Discount) {
                    gridMenuView.addDiscountListener((Discount) data);
                } else if (data instanceof NamedDecimalValue) {
                    gridMenuView.addSurchargeListener((NamedDecimalValue) data);
                }
            }

            @Override
            public void onCellDeleted(int position) {
                homePresenter.removeDivider(position);
            }
        });
        gridMenuView.setOnPageContentChangeListener(new OcMenuGridView.OnCellMovedListener() {
            @Override
            public void onCellMoved(int fromPosition, int toPosition) {
                homePresenter.setPageIndexes(fromPosition, toPosition);
            }
        });
        // The grid starts in display mode whatever the global mode is; showMenuData later applies
        // the global mode.
        gridMenuView.setMode(EditMode.DISPLAY);
        libraryHomeView.setLibraryHomeListener(new LibraryHomeView.LibraryHomeListener() {
            @Override
            public void onCategorySelected(Category category) {
                libraryEditPanel.setCategory(category);
            }

            @Override
            public void onEditStateChanged(LibraryEditPanel.EditState editState) {
                // On the menu tab the panel is forced to EDIT_MENU whatever state the library
                // reports.
                libraryEditPanel.setCurrentEditState(currentTab == 0 ? LibraryEditPanel.EditState.EDIT_MENU : editState);
            }

            @Override
            public void onEditModeChanged(EditMode editMode) {
                setEditMode(editMode);
                // Any edit-mode change from the library brings the menu grid tab forward.
                selectTab(0);
            }
        });
        libraryEditPanel.setOnPanelItemClickListener(new LibraryEditPanel.PanelActionListener() {
            @Override
            public void onDone() {
                // Display mode is set before selectTab runs, so the tab switch hides the edit
                // panel; the pages are saved in between.
                setEditMode(EditMode.DISPLAY);
                homePresenter.saveGridPages();
                selectTab(0);
            }

            @Override
            public void onAddGrid() {
                // The add button always targets cell index 0.
                openAddToMenu(0);
            }
        });
    }

    private void setEditMode(EditMode editMode) {
        // The global mode is written first because cell taps, selectTab and showMenuData read it
        // from OchaApp.
        OchaApp.getInstance().setEditMode(editMode);
        gridMenuView.setMode(editMode);
        libraryHomeView.setEditMode(editMode);
        // Visibility here follows the mode alone; the next selectTab limits the panel to tabs 0
        // and 2.
        setVisible(libraryEditPanel, editMode == EditMode.EDIT);
    }

    private void openAddToMenu(int cellIndex) {
        AddToMenuActivity_.createIntentBuilder(this)
                .setCellIndex(cellIndex)
                .setActionTitle(getString(R.string.oc_button_add_to_grid))
                .setActionLabel(getString(R.string.oc_button_done))
                .startForResult(1002);
    }

    private void setupPageStrip() {
        if (pageRecycler == null || pageAdapter != null) {
            return;
        }
        pageAdapter = new MenuPageAdapter(this);
        pageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pageRecycler.setAdapter(pageAdapter);
        // Strip items are dragged through MenuDragHelper, which works on the same adapter.
        new ItemTouchHelper(new MenuDragHelper(pageAdapter)).attachToRecyclerView(pageRecycler);
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is updated before the presenter loads the page, so results arriving later
        // use the new page.
        currentPage = position;
        homePresenter.updateGridPage(position);
    }

    @Override
    public void onPageClick(int position, int slotPosition) {
        onPageEdit(position, slotPosition);
    }

    // Opens the page's label and icon editor; its result comes back to onPageInfoResult (4097).
    @Override
    public void onPageEdit(int position, int slotPosition) {
        // getItem can give null, in which case the editor opens with an empty PageTitleInfo.
        LayoutSlot slot = pageAdapter.getItem(position);
        MenuUIHelper.PageTitleInfo pageInfo = new MenuUIHelper.PageTitleInfo();
        if (slot != null) {
            pageInfo.title = slot.name;
            pageInfo.pageNumber = slot.iconType;
        }
        EditPageLabelActivity_.intentBuilder(this).pageInfo(pageInfo).startForResult(4097);
    }

    @Override
    public void onAddClick() {
        // The add button edits the current page with slot -1.
        onPageEdit(currentPage, -1);
    }

    // The strip keeps the new order itself; HomePresenter has no page-move task to save it.
    @Override
    public void onPagesReordered(int fromPosition, int toPosition) {
    }

    @Override
    public void onLayoutSettled() {
    }

    @Override
    public boolean isSelectionLocked() {
        return loadingSpinner != null && loadingSpinner.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showBadgeCount(int count) {
        deliveryOrdersText.setText(String.valueOf(count));
        // The text is always updated, but the badge shows only for a count above zero.
        setVisible(deliveryOrdersText, count > 0);
    }

    @Override
    public void showBalance(BigDecimal balance, String text) {
        pendingAmountText.setText(text);
        // A null, zero or negative balance hides the payment banner.
        setVisible(paymentStatusBar, balance != null && balance.signum() > 0);
    }

    @Override
    public void showCartSnapshot(CartStateSnapshot cartStateSnapshot) {
        showBadgeCount((int) cartStateSnapshot.pendingOrderCount);
    }

    @Override
    public void showHostInfo(HostInfo hostInfo) {
        shopHostInfo = hostInfo;
    }

    @Override
    public void showMainPage() {
        returnToHome();
    }

    @Override
    public void showMenuData(StagingMenuData stagingMenuData) {
        currentPage = stagingMenuData.currentPage;
        // The grid takes the global mode before its items are set.
        gridMenuView.setMode(OchaApp.getInstance().getEditMode());
        gridMenuView.setGridItems(MenuGridUtils.getGridItems(stagingMenuData));
    }

    @Override
    public void showEvvaRix(EvvaRixModel evvaRixModel) {
        // The local-language body is used when present, the English body otherwise.
        epaymentMessageText.setText(evvaRixModel.getLocalBody() != null ? evvaRixModel.getLocalBody() : evvaRixModel.getEnBody());
    }

    @Override
    public void showQueueCount(int count) {
        billPanel.setTakeAwayQueue(count);
    }

    @Override
    public void showReleaseNotice(ReleaseVersionModel releaseVersion) {
        UpdateReminderActivity_.newBuilder(this).withReleaseInfo(releaseVersion).start();
    }

    @Override
    public void showShopSettings(CompactSetting compactSetting) {
        billPanel.setOpenBillSetting(compactSetting.getOpenBillSetting());
        openBillContainer.showTable(compactSetting.getOpenBillSetting());
        openBillContainer.showPoints(compactSetting.getOnlineMenuSetting());
    }

    @Override
    public void showSubscriptionAlert(SubscriptionAlertType subscriptionAlertType, int days, long time) {
        // A null type shows no alert; the type's ordinal and the days value are passed on to the
        // alert screen.
        if (subscriptionAlertType != null) {
            ExtendAlertActivity_.builder(this)
                    .subscriptionAlertType(subscriptionAlertType.ordinal())
                    .restrictionType(days)
                    .start();
        }
    }

    @Override
    public void onRefundStateLoaded(boolean hasRefund) {
        // Bill actions are disabled while a refund is present.
        billPanel.setActionsEnabled(!hasRefund);
    }

    @Override
    public void showSyncing(boolean syncing) {
        setVisible(uploadingIcon, syncing);
        // The upload button is disabled during a sync, so a second sync cannot be started from it.
        if (uploadingButton != null) uploadingButton.setEnabled(!syncing);
    }

    @Override
    public void showOfflineTransactions(boolean hasOffline) {
        setVisible(offlineStatusBar, hasOffline);
    }

    @Override
    public void showOfflineSyncFailed() {
        DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
    }

    @Override
    public void onHostDisconnected() {
        // The navigator gets the host info last stored here, which may still be the value from
        // launch.
        navigator.navigateToPrepareHomeWithHost(this, shopHostInfo);
    }

    @Override
    public void onHostUnavailable() {
        setHostVisible(false);
    }

    @Override
    public void onLoggedOut() {
        navigator.navigateToSplash(this);
        // finish() removes this screen from the back stack once the splash screen is started.
        finish();
    }

    @Override
    public void onSubscriptionLoaded() {
        billPanel.updateBillState();
    }

    @Override
    public void onZendeVoTouched(int adId) {
        zendeVoManager.switchView(adId);
    }

    @Override
    public void onPrinterStateChanged(int state) {
        billPanel.updateSendButton();
    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {
        billPanel.setRefreshing(refreshing);
    }

    @Override
    public void showAirpayLinkInfo(BigDecimal balance, String text) {
        showBalance(balance, text);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden areas take no layout space; a null view is
            // ignored.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
