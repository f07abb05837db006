/*
 * Shows area tabs over a grid of tables, plus a saved-bills panel, and routes table taps according
 * to a page state: normal, moving a bill, or choosing a table to save a bill. A presenter pushes
 * data in through the BillsView methods. showBillList fills the tabs, showTableCarts stores carts
 * per table and reloads the bill list, and showBill lays out one area's tables. showTable and
 * showMemberInfo supply the settings for a repeating over-time check run on a Handler. Navigation,
 * moves and charging are handed to the host HomeActivity, which the Context is cast to.
 * startMoveTable or startChoosingTable must set a cart before a table tap can move or save it.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ThrottledClickListener;
import app.cart.presenter.BillsView;
import app.cart.bill.BillTab;
import app.report.TimeUtils;
import app.common.table.AreaData;
import app.common.table.TableRecord;
import app.common.table.TableShape;
import permission.PermissionChecker;
import address.selection.FlagPair;
import address.selection.OnlineMenuSetting;
import address.selection.OpenBillSetting;
import app.log5.Logger3;
import app.member.model.MemberRedeemData;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.helper.StagingCartStore;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity;
import com.ixtefen.android.ocha.presentation.view.bill.AddOrderToCartActivity_;
import com.ixtefen.android.ocha.presentation.view.charge.ChargeActivity_;
import com.ixtefen.android.ocha.presentation.view.durationlimitsetting.BillDurationNotificationActivity_;
import com.ixtefen.android.ocha.presentation.view.membership.RedeemPointsActivity_;
import com.ixtefen.android.ocha.presentation.view.table.OnlineQrMenuActivity;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BillsPageView extends LinearLayout implements BillsView {
    private ImageView dineInQrButton;

    /**
     * Default listener that forwards each bill action to the matching BillActionDispatcher method
     * with itself as the listener; setOnActionListener replaces it.
     */
    @NonNull
    private OnBillActionListener actionListener = new OnBillActionListener() {

        @Override
        public void onCartClicked(Cart cart) {
            BillActionDispatcher.onCartClicked(this, cart);
        }

        @Override
        public void onCartDeleted(Cart cart) {
            BillActionDispatcher.onCartDeleted(this, cart);
        }

        @Override
        public void onCartLongClicked(Cart cart) {
            BillActionDispatcher.onCartLongClicked(this, cart);
        }

        @Override
        public void onCartPaid(Cart cart) {
            BillActionDispatcher.onCartPaid(this, cart);
        }

        @Override
        public void onAddBillClicked() {
            BillActionDispatcher.onAddBillClicked(this);
        }
    };
    private OnTabClickListener tabClickListener;
    /**
     * Mirrors the tabs given to the adapter so that selectBillAt can bounds-check a position and
     * read the tab's clientId.
     */
    private final List<BillTab> billItems = new ArrayList<>();
    private BillPageAdapter billPageAdapter;
    /**
     * Carts keyed by the table clientId that onTableClicked looks up. showTableCarts clears and
     * refills this map in place, so the field itself never becomes null.
     */
    private HashMap<String, List<Cart>> cartsByClient = new HashMap<>();
    // 0: normal, 1: moving a bill to a table, 2: choosing a table to save a bill
    private byte pageState = 0;
    /**
     * Cart being moved (state 1) or saved (state 2). It is null in normal state, and a table tap
     * outside normal state with no cart here drops back to normal.
     */
    private StagingCart selectedCart = null;
    /**
     * Id of the area last passed to showBill; the grid scrolls back to the top only when this
     * changes.
     */
    private String currentClientId = "";
    /**
     * Cart held between opening the redeem-points screen and chargePendingCart; it is cleared once
     * that charge starts.
     */
    private StagingCart pendingCart = null;
    OcTextView actionButton;
    ViewStub emptyStub;
    SavedBillView billListView;
    RecyclerView billsRecycler;
    private FlagPair billSettings;
    private OpenBillSetting durationConfig;
    private Handler handler;
    /**
     * True while the saved-bills panel and its delete and QR buttons are showing;
     * updateDeleteButton reads it.
     */
    private boolean isPanelShown = false;
    ScrollView billsScroll;
    TablesLayout tablesLayout;
    private OnlineMenuSetting onlineQrSetting;
    View deleteBillButton;
    View billsTab;
    // Carts whose over-time notice has been shown; reloads re-run the checker, and a cart is told once.
    private final Set<String> overTimeNotified = new HashSet<>();
    /**
     * Posts itself again for the moment the next cart reaches the limit. Example: limit 90 minutes
     * is 5400 s; a cart 3000 s old has 2400 s left, so if that is the smallest remainder the next
     * run is 2,400,000 ms later. A cart already over the limit shows the notice once; after that
     * its remainder is zero or negative and is skipped.
     */
    private Runnable durationChecker = new Runnable() {
        @Override
        public void run() {
            if (cartsByClient == null || cartsByClient.isEmpty() || durationConfig == null) {
                return;
            }
            long minRemainingTime = Long.MAX_VALUE;
            long now;
            boolean isOverTime;
            for (List<Cart> list : cartsByClient.values()) {
                for (Cart cart : list) {
                    // Disabled carts neither trigger the notice nor set the next delay.
                    if (!cart.enabled) {
                        continue;
                    }
                    now = TimeUtils.currentTimeSeconds();
                    isOverTime = (now - cart.clientTime >= durationConfig.durationLimit * 60);
                    // add returns false for a cart already notified, so that cart falls into the
                    // else branch instead of opening the notice again.
                    if (isOverTime && overTimeNotified.add(cart.clientId)) {
                        // 弹出 Activity
                        Intent intent = BillDurationNotificationActivity_
                                .intent(getContext())
                                .get();
                        intent.putExtra("TABLE_NAME", getTableLabel(cart));
                        intent.putExtra("CLIENT_TIME", cart.clientTime);
                        getContext().startActivity(intent);
                    } else {
                        long remaining = (durationConfig.durationLimit * 60) - (now - cart.clientTime);
                        if (remaining > 0 && remaining < minRemainingTime) {
                            minRemainingTime = remaining;
                        }
                    }
                }
            }
            // With no enabled cart still under the limit, nothing is posted and the check stops
            // until scheduleDurationCheck runs again.
            if (minRemainingTime < Long.MAX_VALUE) {
                handler.postDelayed(durationChecker, minRemainingTime * 1000);
            }
        }
    };

    public BillsPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Skips the toggle when no tab is selected and the page is in normal state. That is the case
     * while the saved-bills panel is up, since showBillsPanel sets the index to -1, so a table
     * reload cannot cover the panel.
     */
    private void updateEmptyState(boolean empty) {
        if (billPageAdapter.getSelectedIndex() == -1 && pageState == 0) {
            return;
        }
        if (empty) {
            billsScroll.setVisibility(View.GONE);
            emptyStub.setVisibility(View.VISIBLE);
        } else {
            billsScroll.setVisibility(View.VISIBLE);
            emptyStub.setVisibility(View.GONE);
        }
    }

    /**
     * Decides per state what a tap on a table does. Normal state opens a table with no carts
     * directly, otherwise it lists the table's bills. Move state ignores the cart's own table,
     * moves a new cart straight over when it has no table yet, and asks for confirmation when the
     * new cart already has one. A cart that is not new goes to an empty table, or the bills of an
     * occupied table are listed in save mode. Save state saves onto a table with no carts,
     * otherwise it lists that table's bills.
     */
    private void onTableClicked(TableShape record) {

        List<Cart> groupCartForClient = cartsByClient.containsKey(record.clientId)
                ? cartsByClient.get(record.clientId)
                : null;
        boolean hasMultipleCart = groupCartForClient != null
                && groupCartForClient.size() > 1;
        boolean hasOneCart = groupCartForClient != null
                && groupCartForClient.size() == 1;

        if (pageState == 0) {

            Logger3.info("BillsPageView", "onTableClicked: STATE_NORMAL, clientId" + record.clientId);

            // Despite the name, this is true only when the table has no carts at all.
            boolean singleCart = !hasMultipleCart && !hasOneCart;

            if (singleCart) {
                ((HomeActivity) getContext()).openTableBill(record, null);
            } else {
                ((HomeActivity) getContext()).showTableBills(record, pageState);
            }
            return;
        }

        // States 1 and 2 need a cart to act on; without one the page drops back to normal.
        if (selectedCart == null) {
            resetToNormalState();
            return;
        }

        if (pageState == 1) {

            Logger3.info("BillsPageView", "onTableClicked: STATE_MOVE_TABLE, clientId" + record.clientId);

            if (selectedCart.getActiveTableOrder() != null && record.clientId.equals(selectedCart.getActiveTableOrder().tableClientId)) {
                // choose current table
                return;
            }
            // Built before the branches so the dialog's listener can capture it as a final value.
            final TableRecord target = new TableRecord(selectedCart.clientId, record);
            if (selectedCart.isNew()) {
                TableRecord from = selectedCart.getActiveTableOrder();
                if (from == null) {
                    ((HomeActivity) getContext()).moveCartToTable(target, true);
                    resetToNormalState();
                } else {
                    String tableNumber = getContext().getString(R.string.oc_label_table_name_w_area_x, from.areaName, from.tableName);
                    String target1 = getContext().getString(R.string.oc_label_table_name_w_area_x, target.areaName, target.tableName);
                    String oc_label_confirm_move_table = getContext().getString(R.string.oc_label_confirm_move_table, tableNumber, target1);
                    // ask before moving the bill from one table to another
                    new CommonDialogBuilder(getContext())
                            .setMessage(oc_label_confirm_move_table)
                            .setPositiveRes(R.string.oc_button_ok)
                            .setPositiveColor(R.color.oc_new_green)
                            .setNegativeRes(R.string.oc_button_cancel)
                            .setPositiveListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((HomeActivity) getContext()).moveCartToTable(target, true);
                                    resetToNormalState();
                                }
                            })
                            .build()
                            .show();
                }

            } else {
                if (groupCartForClient == null || groupCartForClient.isEmpty()) {
                    ((HomeActivity) getContext()).moveCartToEmptyTable(target);
                    resetToNormalState();
                } else {
                    // Lists the occupied table's bills with state 2 so the user can pick a bill
                    // there.
                    if (hasMultipleCart || hasOneCart) {
                        ((HomeActivity) getContext()).showTableBills(record, (byte) 2);
                    } else {
                        moveCartToTable(record);
                    }
                }
            }
        } else if (pageState == 2) {

            Logger3.info("BillsPageView", "onTableClicked: STATE_CHOSE_TABLE_AND_SAVE, clientId" + record.clientId);

            // As in normal state, true only when the tapped table has no carts.
            boolean singleCart = !hasMultipleCart && !hasOneCart;
            
            if (singleCart) {
                moveCartToTable(record);
            } else {
                ((HomeActivity) getContext()).showTableBills(record, pageState);
            }
        } else {
            resetToNormalState();
        }
    }

    /**
     * Cancels any pending run first, so the repeated calls from showTable, showMemberInfo and
     * showTableCarts never stack checkers. A new run starts only once both settings have arrived,
     * the flag pair's second value is set and the limit is positive. The Handler is created lazily
     * on the calling thread's looper.
     */
    private void scheduleDurationCheck() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (durationConfig != null && billSettings != null && billSettings.second && durationConfig.durationLimit > 0) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(durationChecker);
        }
    }

    private void resetToNormalState() {
        // Read before resetState sets pageState to 0; otherwise exitTableMode would never be
        // called.
        boolean wasEditMode = pageState != 0;
        resetState();
        isPanelShown = false;
        deleteBillButton.setVisibility(GONE);
        dineInQrButton.setVisibility(GONE);

        actionButton.setVisibility(GONE);
        billListView.setShowOutdateHint(false);
        if (wasEditMode && getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).exitTableMode();
        }
    }

    /**
     * Dine-in carts on a virtual table get "area + table", with empty strings when no active table
     * order exists. Other dine-in carts get "table N", or an empty string when the number is 0.
     * Carts that are not dine-in use their name.
     */
    private String getTableLabel(Cart selectedCart) {
        if (selectedCart.dineType == DineType.DINE_IN.id) {
            if (selectedCart.isVirtualTable()) {
                TableRecord tableRecord = selectedCart.getActiveTableOrder();
                String areaName = tableRecord != null ? tableRecord.areaName : "";
                String tableName = tableRecord != null ? tableRecord.tableName : "";
                return getResources().getString(R.string.oc_label_table_name_w_area_x, areaName, tableName);
            } else if (selectedCart.tableNumber != 0) {
                return getResources().getString(R.string.oc_label_table_x, selectedCart.tableNumber);
            } else {
                return "";
            }
        } else {
            return selectedCart.name;
        }
    }

    /**
     * Out-of-range positions are ignored, so a start call on a page with no tabs leaves the
     * selection as it was. Otherwise this hides the saved-bills panel and its buttons and tells
     * the tab listener which clientId was picked.
     */
    private void selectBillAt(int position) {
        if (position < 0 || position >= billItems.size()) {
            return;
        }
        billsTab.setSelected(false);
        billListView.setVisibility(GONE);
        isPanelShown = false;
        dineInQrButton.setVisibility(GONE);
        deleteBillButton.setVisibility(GONE);
        // Outside normal state the Done/Cancel button must stay visible while switching tabs.
        if (pageState == 0) {
            actionButton.setVisibility(GONE);
        }
        if (billPageAdapter.getSelectedIndex() != position) {
            billPageAdapter.setSelectedIndex(position);
        }

        BillTab billItem = billItems.get(position);
        if (tabClickListener != null) {
            tabClickListener.onClientSelected(billItem.clientId);
        }
    }

    private void showBillsPanel(boolean showSavedBills) {
        billsTab.setSelected(showSavedBills);
        if (showSavedBills) {
            // Clearing the tab selection is what makes updateEmptyState leave the panel alone on
            // later reloads.
            billPageAdapter.setSelectedIndex(-1);
        }
        billListView.setVisibility(VISIBLE);
        billsScroll.setVisibility(GONE);
        emptyStub.setVisibility(GONE);
        isPanelShown = true;
        updateOnlineQrVisibility();
        // The delete button depends on the current user's ORDER_DELETE_BILL permission.
        deleteBillButton.setVisibility(((HomeActivity) getContext()).hasPermission(PermissionType.ORDER_DELETE_BILL) ? VISIBLE : GONE);
        billListView.setShowOutdateHint(false);
    }

    private void updateOnlineQrVisibility() {
        if (onlineQrSetting != null) {
            dineInQrButton.setVisibility(onlineQrSetting.enabled ? VISIBLE : GONE);
        }
    }

    public interface OnBillActionListener {

        void onCartClicked(Cart cart);

        void onCartLongClicked(Cart cart);

        void onCartPaid(Cart cart);

        void onCartDeleted(Cart cart);

        void onAddBillClicked();
    }

    public interface OnTabClickListener {

        void onClientSelected(String clientId);

        boolean isBlocked();
    }

    private void openAddOrderToCart(String clientId, TableShape record) {
        String tableName = getResources().getString(R.string.oc_label_table_name_w_area_x, record.areaName, record.name);
        AddOrderToCartActivity_.intent(getContext()).cartId(clientId).tableName(tableName).startForResult(1005);
    }

    private void openOnlineQrMenu(View view) {
        Intent intent = new Intent(getContext(), OnlineQrMenuActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void showTable(OpenBillSetting settings) {
        billListView.setShowDuration(settings.showDuration);
        durationConfig = settings;
        scheduleDurationCheck();

    }

    @Override
    public void showBill(AreaData data) {
        // A null area or an area with no tables shows the empty stub and skips the table update.
        List<TableShape> tableRecords = data != null ? data.tables : null;
        boolean isEmpty = tableRecords == null || tableRecords.isEmpty();
        updateEmptyState(isEmpty);

        String areaId = data != null ? data.clientId : "";
        if (!currentClientId.contentEquals(areaId)) {
            currentClientId = areaId;
            billsScroll.smoothScrollTo(0, 0);
        }
        // Set on every call so the grid draws with the current move/save state before cart data is
        // applied.
        tablesLayout.setPageMode(pageState);
        if (!isEmpty) {
            tablesLayout.updateTablesWithCarts(data.tables, cartsByClient, selectedCart);
        }
    }

    /**
     * Resets the state before hiding, so the view reappears in normal state.
     */
    public void hideBillsView() {
        resetBillsView();
        setVisibility(GONE);
    }

    public void startChoosingTable(StagingCart cart) {
        pageState = 2;
        selectedCart = cart;
        // Keeps the current tab, or uses the first one when the panel has cleared the selection to
        // -1.
        int selectedIndex = Math.max(billPageAdapter.getSelectedIndex(), 0);
        // pageState is already 2 here, so selectBillAt leaves the action button alone and the Done
        // label below stays visible.
        selectBillAt(selectedIndex);
        emptyStub.setVisibility(GONE);
        actionButton.setText(R.string.oc_button_done);
        actionButton.setVisibility(VISIBLE);
    }

    public void updateDeleteButton() {
        if (deleteBillButton != null) {
            // Shown only while the saved-bills panel is up and the user may delete bills.
            boolean isMain = isPanelShown;
            deleteBillButton.setVisibility(isMain && ((HomeActivity) getContext())
                    .hasPermission(PermissionType.ORDER_DELETE_BILL) ? VISIBLE : GONE);
        }
    }

    /**
     * Back leaves a move or save mode first; only in normal state does it bring back the
     * saved-bills panel.
     */
    protected void handleBack() {
        if (pageState != 0) {
            resetToNormalState();
            return;
        }
        restoreBills();
    }

    @Override
    public void showMemberInfo(FlagPair second) {
        // Its second value is one of the flags scheduleDurationCheck requires before checking bill
        // durations.
        billSettings = second;
        scheduleDurationCheck();
    }

    /**
     * Always starts from the first tab, unlike startChoosingTable, which keeps the current one.
     */
    public void startMoveTable(StagingCart cart) {
        pageState = 1;
        selectedCart = cart;
        selectBillAt(0);
        emptyStub.setVisibility(GONE);
        actionButton.setText(R.string.oc_button_cancel);
        actionButton.setVisibility(VISIBLE);
    }

    protected void enterEditMode() {
        isPanelShown = false;
        deleteBillButton.setVisibility(GONE);
        dineInQrButton.setVisibility(GONE);
        actionButton.setText(R.string.oc_button_done);
        actionButton.setVisibility(VISIBLE);
        billListView.setShowOutdateHint(true);
    }

    /**
     * Goes to redeem points only when the member has an active redeem rule, a positive point
     * balance and a positive redeemable amount. In that case the cart is kept in pendingCart and
     * chargePendingCart resumes after request 4105. Otherwise a copy of the cart is staged under
     * "EXTRA_STAGING_CART" and the charge screen opens with request 1026.
     */
    @Override
    public void showPaymentResult(MemberRedeemData redeemData, StagingCart staged) {
        boolean plusPointsAndDuaEnabled = redeemData != null
                && redeemData.getRedeemRule() != null
                && redeemData.getRedeemRule().isActive()
                && redeemData.getMemberAccountInfo() != null
                && redeemData.getMemberAccountInfo().getTotalPoint() > 0
                && redeemData.getMoneyRedeemable().compareTo(BigDecimal.ZERO) > 0;
        if (plusPointsAndDuaEnabled) {
            pendingCart = staged;
            ((HomeActivity) getContext()).showZendeVo(ZendeVoViewType.BILL.getId());
            RedeemPointsActivity_.createBuilder(getContext())
                    .setMemberId(pendingCart.member.getMemberId())
                    .setRedeemData(redeemData)
                    .setOriginalPrice(pendingCart.totalDisplay)
                    .setCartCid(pendingCart.clientId)
                    .startForResult(4105);
        } else {
            ((HomeActivity) getContext()).prepareForCharge();
            // The charge screen reads its cart from this store rather than from the intent, so the
            // store must be filled before the activity starts.
            StagingCartStore.stage("EXTRA_STAGING_CART", new StagingCart(staged));
            ChargeActivity_.createIntentBuilder(getContext())
                    .setMoneyPayable(staged.totalDisplay)
                    .setAllowSplit(staged.hasMultipleQuantity())
                    .setTableName(getTableLabel(staged))
                    .startForResult(1026);
        }
    }

    @Override
    public void showPoints(OnlineMenuSetting setting) {
        onlineQrSetting = setting;
        billListView.setOnlineQrOrderEnabled(setting.enabled);
        dineInQrButton.setVisibility(setting.enabled ? VISIBLE : GONE);
    }

    @Override
    public void showCartDetail(StagingCart cart) {
        Logger3.debug("BillsPageView", "loadChargePage: cart" + cart.clientId);
        ((HomeActivity) getContext()).prepareForCharge();
        String tableName = getTableLabel(cart);
        StagingCartStore.stage("EXTRA_STAGING_CART", new StagingCart(cart));
        ChargeActivity_.createIntentBuilder(getContext())
                .setMoneyPayable(cart.totalDisplay)
                .setAllowSplit(cart.hasMultipleQuantity())
                .setTableName(tableName)
                .startForResult(1026);

    }

    /**
     * Dereferences billsRecycler, billListView and tablesLayout directly, so those fields must be
     * assigned before this runs. dineInQrButton is looked up first because showBillsPanel at the
     * end uses it.
     */
    void initViews() {
        dineInQrButton = findViewById(R.id.oc_btn_dine_in_qrcode);
        billsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        OcDividerItemDecoration decoration = new OcDividerItemDecoration(getContext(), HORIZONTAL, false);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_page_divider));
        decoration.setShowLastDivider(false);
        billsRecycler.addItemDecoration(decoration);

        billPageAdapter = new BillPageAdapter(getContext(), billsRecycler);
        billPageAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must tag each item view with its Integer position, or this cast
                // fails.
                int index = (int) v.getTag();
                billPageAdapter.setSelectedIndex(index);
                selectBillAt(index);
            }
        });
        billsRecycler.setAdapter(billPageAdapter);
        billListView.setOnBillItemClickListener(new SavedBillView.BillItemListener() {
            @Override
            public void onBillClick(Cart bill) {
                actionListener.onCartClicked(bill);
            }

            @Override
            public void onCheckOutClick(Cart bill) {
                actionListener.onCartLongClicked(bill);
            }

            @Override
            public void onDeleteClick(Cart bill) {
                actionListener.onCartPaid(bill);
            }

            @Override
            public void onQrCodeClick(Cart bill) {
                actionListener.onCartDeleted(bill);
            }

            @Override
            public void onAddBillClick() {
                actionListener.onAddBillClicked();
            }
        });
        billListView.setCheckOutEnabled(PermissionChecker.hasPermission(UserAction.CHARGE));
        tablesLayout.setDraggable(false);
        final TablesLayout.TableLayoutListener tableLayoutListener = new TablesLayout.TableLayoutListener() {
            // Time of the last accepted table tap, in milliseconds.
            long lastClickTime = 0;

            @Override
            public void onDragStateChanged(boolean isDragging) {
            }

            @Override
            public void onTableClicked(TableShape grid, View view) {
                if (grid != null
                        && getContext() instanceof HomeActivity) {
                    // Example: taps at 0 ms and 600 ms leave only the first accepted; an ignored
                    // tap does not update the time, so a tap at 1100 ms is accepted.
                    if (System.currentTimeMillis() - lastClickTime < 1000) { // block continuous taps
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    BillsPageView.this.onTableClicked(grid);
                }
            }

            @Override
            public void onTableLongPressed(TableShape grid, View view) {
            }

            @Override
            public void onDragReleased() {
            }

            @Override
            public void onRotateFinished() {
            }
        };
        tablesLayout.setLayoutListener(tableLayoutListener);
        // The page starts with the saved-bills panel shown and no tab selected.
        showBillsPanel(true);
        dineInQrButton.setOnClickListener(new ThrottledClickListener(this::openOnlineQrMenu));
    }

    /**
     * Unlike resetState, this brings back the panel controls when the bills tab is selected and
     * resets the grid's page mode, but it neither hides the empty stub nor calls exitTableMode.
     */
    public void resetBillsView() {
        if (billsTab.isSelected()) {
            isPanelShown = true;
            updateOnlineQrVisibility();
            deleteBillButton.setVisibility(((HomeActivity) getContext()).hasPermission(PermissionType.ORDER_DELETE_BILL) ? VISIBLE : GONE);
        }
        actionButton.setVisibility(GONE);
        billListView.setShowOutdateHint(false);
        pageState = 0;
        tablesLayout.setPageMode((byte) 0);
        selectedCart = null;
    }

    public void resetState() {
        pageState = 0;
        selectedCart = null;
        emptyStub.setVisibility(GONE);
        actionButton.setVisibility(GONE);
    }

    public void restoreBills() {
        // Delete-button visibility is used as the sign that the panel controls are already up.
        // Without the delete permission it stays hidden, so the block below runs again on every
        // call.
        boolean isVisible = deleteBillButton.getVisibility() == VISIBLE;
        if (!isVisible) {
            isPanelShown = true;
            updateOnlineQrVisibility();
            deleteBillButton.setVisibility(((HomeActivity) getContext()).hasPermission(PermissionType.ORDER_DELETE_BILL) ? VISIBLE : GONE);
            actionButton.setVisibility(GONE);
            billListView.setShowOutdateHint(false);
        }
    }

    @Override
    public void showTableCarts(HashMap<String, List<Cart>> cartMap) {
        Logger3.debug("BillsPageView", "loadData: cartMap" + cartMap);
        // Cleared before refilling so tables whose carts are gone are no longer found by
        // onTableClicked or the duration check.
        cartsByClient.clear();
        if (cartMap != null && !cartMap.isEmpty()) {
            cartsByClient.putAll(cartMap);
        }
        // Receives the map as given, including null.
        tablesLayout.refreshCarts(cartMap);
        List<Cart> sortCarts = new ArrayList<>();
        if (cartMap != null && !cartMap.isEmpty()) {
            for (List<Cart> cartList : cartMap.values()) {
                sortCarts.addAll(cartList);
            }
        }
        // Orders all carts by Cart's natural ordering before the saved-bills list shows them.
        Collections.sort(sortCarts);
        Logger3.debug("BillsPageView", "loadData: sortCarts" + sortCarts);
        billListView.loadOpenBills(sortCarts);
        // The cart set changed, so the pending check is dropped and a new one starts from the
        // fresh remainders.
        scheduleDurationCheck();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending duration checks so the checker cannot start an activity after the view
        // leaves the window; a later scheduleDurationCheck reuses the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showBillList(List<BillTab> billList) {
        billItems.clear();
        billItems.addAll(billList);
        billPageAdapter.setTabs(billList);
    }

    /**
     * A new selected cart gets the order added by HomeActivity directly; in any other case the
     * add-order screen opens with request 1005.
     */
    public void addOrderForTable(String clientId, TableShape record) {
        if (selectedCart != null && selectedCart.isNew()) {
            ((HomeActivity) getContext()).addOrderToTable(record, clientId, true);
        } else {
            openAddOrderToCart(clientId, record);
        }
    }

    /**
     * Acts only on the cart held by showPaymentResult and only when it has a member id; any other
     * clientId is ignored. The amounts come from the redeem result, and splitting is turned off.
     * pendingCart is cleared afterwards, so a second call with the same id returns early.
     */
    public void chargePendingCart(String clientId, long redeemedPoints, BigDecimal redeemedMoney, BigDecimal moneyPayable) {
        if (pendingCart == null || !pendingCart.clientId.equals(clientId)) {
            return;
        }
        if (pendingCart.member == null
                || pendingCart.member.getMemberId() == null) {
            return;
        }
        StagingCartStore.stage("EXTRA_STAGING_CART", new StagingCart(pendingCart));
        ChargeActivity_.createIntentBuilder(getContext())
                .setMoneyPayable(moneyPayable)
                .setAllowSplit(false)
                .setTableName(getTableLabel(pendingCart))
                .setRedeemedMoney(redeemedMoney)
                .setRedeemedPoints(redeemedPoints)
                .setMemberId(pendingCart.member.getMemberId())
                .startForResult(1026);
        pendingCart = null;
    }

    public void onBillsTabClicked() {
        if (tabClickListener != null
                && tabClickListener.isBlocked()) {
            return;
        }
        // The saved-bills panel cannot be opened during a move or save.
        if (pageState != 0) { //only allow normal state
            return;
        }
        showBillsPanel(true);
    }

    @Override
    public void setInProgress(boolean isInProgress) {
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).showLoading(isInProgress);
        }
    }

    /**
     * Needs a non-null selectedCart; onTableClicked only reaches this after checking it, but any
     * other caller must ensure it.
     */
    public void moveCartToTable(final TableShape table) {
        TableRecord moveToTable = new TableRecord(selectedCart.clientId, table);
        ((HomeActivity) getContext()).saveCartToTable(moveToTable);
        resetToNormalState();
    }

    public BillsPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getContext().getResources().getColor(R.color.oc_white));
        setOrientation(VERTICAL);
    }

    public void clearTableLayout() {
        tablesLayout.clearCart();
    }

    /**
     * True when at least one area tab has been loaded through showBillList.
     */
    public boolean hasBills() {
        return !billItems.isEmpty();
    }

    @Override
    public void setCheckoutEnabled(Boolean isOnline) {
        // Forwards the flag as the outdate hint's visibility in the saved-bills list.
        billListView.setOutdateHintVisible(isOnline);
    }

    public void setOnActionListener(@NonNull OnBillActionListener listener) {
        actionListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }
}
