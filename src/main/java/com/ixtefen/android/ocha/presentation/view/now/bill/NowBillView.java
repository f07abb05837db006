/*
 * Shows delivery orders in a two-column grid split into four status tabs, with text search, a
 * shop-status popup and timed polling. The presenter delivers order lists through showCartItems or
 * showResult. updateBills then sorts each bill into a tab bucket by delivery status, counts the
 * enabled ones for the tab labels, sorts each bucket with that tab's comparator, and applyFilter
 * hands the current bucket or the search matches to the adapter. One Handler runs three runnables:
 * a one-second countdown tick while the pending tab has bills, a 25-second cart poll and a
 * 25-second status refresh. initView must run once the child view fields are set and before show
 * or any presenter callback, because it creates the handler, presenter, adapter and the tab tables
 * the rest reads.
 */
package com.ixtefen.android.ocha.presentation.view.now.bill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.AccountInfoModel;
import app.dimen.DimenConstants;
import app.common.Logger2;
import app.talrano.CartItemCallback;
import app.talrano.TalraNoPresenter;
import app.talrano.TalraNoView;
import address.selection.CompactSetting;
import app.report.AppLog;
import app.report.FoodySettingsUtils;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSpaceGridItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex2;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.now.billdetail.NowBillDetail;
import com.ixtefen.android.ocha.presentation.view.now.setting.NowIntegrationActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the presenter's view through TalraNoView and as the change listener each item view is
 * given in onCreateViewHolder, so item edits reach the presenter through onItemChanged.
 */
public class NowBillView extends ConstraintLayout implements TalraNoView, CartItemCallback {
    ViewStub shopInfoStub;
    RecyclerView recyclerView;
    OcTextView statusText;
    View arrowView;
    OcEditText searchInput;
    View clearSearchButton;
    OcTextView startDeliveryText;
    View loadingView;
    SwipeRefreshLayout refreshLayout;
    OcTextView shopNameText;
    OcTextView hotlineText;
    OcTextView pendingTab;
    OcTextView confirmedTab;
    OcTextView completedTab;
    OcTextView cancelledTab;
    View filterView;
    View filterBadge;
    SwitchCompat autoAcceptSwitch;
    View contentView;
    /**
     * Looked up in initView from the hosting activity's fragment manager; it stays null if
     * initView returned early.
     */
    NowBillDetail billDetail;
    /**
     * Null until inflateShopInfo first inflates the stub, which happens only once; later calls
     * reuse this view.
     */
    View shopInfoView;
    View filterLayout, searchLayout, statusLayout;

    private NowBillAdapter adapter;

    private TalraNoPresenter presenter;

    private Handler handler;

    /**
     * Mirrors the last open state passed to setOpenState, and every timer post checks it, so a
     * closed shop schedules no ticks or polls.
     */
    private boolean isActive;
    /**
     * Tag value of the selected tab, 1 to 4; it matches the keys of filterGroups, sortComparators
     * and billsByFilter.
     */
    private int currentFilter;
    /**
     * Tags given to the filter container's children in order, so that container may hold at most
     * four children or tagging runs past the array.
     */
    private int[] filterValues = new int[]{1, 2, 3, 4};
    /**
     * Maps each tab to the delivery statuses it shows; filled in initFilters.
     */
    private SparseArray<List<Integer>> filterGroups = new SparseArray<>();
    /**
     * Full list last received; showCartItems replaces it outright and removeDisabledBills removes
     * entries from it.
     */
    private List<IxreVex> bills = new ArrayList<>();
    /**
     * Per-tab sublists of bills rebuilt by updateBills; initView creates all four keys so later
     * get calls never return null for 1 to 4.
     */
    private SparseArray<List<IxreVex>> billsByFilter = new SparseArray<>();

    private int shopStatus;
    private int shopPlanStatus;
    /**
     * Plan times are in seconds, as the popup multiplies them by 1000 before formatting.
     */
    private long planStartTime, planEndTime;

    private AccountInfoModel shopInfo;
    /**
     * Sort order for each tab, keyed like filterGroups.
     */
    private SparseArray<Comparator<IxreVex>> sortComparators = new SparseArray<>();
    /**
     * Number of status-1 bills at the previous update, so the badge appears only when that number
     * grows.
     */
    private int lastPendingCount = 0;

    // Orders by status priority (1, 4, 2, then the rest), newest order first within the same priority.
    private Comparator<IxreVex> pendingFirstComparator = new Comparator<IxreVex>() {
        @Override
        public int compare(IxreVex o1, IxreVex o2) {
            // Status 1 gets weight 1, status 4 weight 2, status 2 weight 3 and anything else
            // weight 4; for example statuses 2 and 4 compare as weights 3 and 2, so the status-4
            // order sorts first.
            int weight1, weight2;
            if (o1.getDeliveryStatus() == 1) {
                weight1 = 1;
            } else if (o1.getDeliveryStatus() == 4) {
                weight1 = 2;
            } else if (o1.getDeliveryStatus() == 2) {
                weight1 = 3;
            } else {
                weight1 = 4;
            }
            if (o2.getDeliveryStatus() == 1) {
                weight2 = 1;
            } else if (o2.getDeliveryStatus() == 4) {
                weight2 = 2;
            } else if (o2.getDeliveryStatus() == 2) {
                weight2 = 3;
            } else {
                weight2 = 4;
            }
            if (weight1 == weight2) {
                // Same weight falls back to newer order time first: order times 1700 and 1600 put
                // the 1700 order ahead.
                return Long.compare(o2.getOrderTime(), o1.getOrderTime());
            }
            // Weights differ here, so the lower weight always sorts first.
            return (weight1 <= weight2 ? -1 : 1);
        }
    };

    /**
     * Sorts by cancellation time, latest first; the cancelled tab uses it.
     */
    private Comparator<IxreVex> amountComparator = new Comparator<IxreVex>() {
        @Override
        public int compare(IxreVex o1, IxreVex o2) {
            return (int) (o2.getCancellationTime() - o1.getCancellationTime());
        }
    };

    /**
     * The tab holding statuses 3 and 7 uses this order.
     */
    private Comparator<IxreVex> timeComparator = new Comparator<IxreVex>() {
        @Override
        public int compare(IxreVex o1, IxreVex o2) {
            // Ascending by order time: the oldest order comes first.
            return (int) (o1.getOrderTime() - o2.getOrderTime());
        }
    };

    /**
     * Sorts by pickup time, latest first; the tab holding status 8 uses it.
     */
    private Comparator<IxreVex> updatedComparator = new Comparator<IxreVex>() {
        @Override
        public int compare(IxreVex o1, IxreVex o2) {
            return Long.compare(o2.getPickupTime(), o1.getPickupTime());
        }
    };

    /**
     * Fills the status groups and comparators for the four tabs, tags each filter child with its
     * tab value and wires one shared click listener.
     */
    private void initFilters() {

        ViewGroup container = (ViewGroup) findViewById(R.id.oc_now_filter_container);

        int filterCount = container.getChildCount();

        // Tab 1 holds statuses 1, 2 and 4, which are the same statuses pendingFirstComparator
        // ranks ahead of the rest.
        List<Integer> filterStatus = new ArrayList<>();
        filterStatus.add(1);
        filterStatus.add(2);
        filterStatus.add(4);
        filterGroups.put(1, filterStatus);

        sortComparators.put(1, pendingFirstComparator);

        filterStatus = new ArrayList<>();
        filterStatus.add(3);
        filterStatus.add(7);
        filterGroups.put(2, filterStatus);

        sortComparators.put(2, timeComparator);

        filterStatus = new ArrayList<>();
        filterStatus.add(8);
        filterGroups.put(3, filterStatus);

        sortComparators.put(3, updatedComparator);

        filterStatus = new ArrayList<>();
        filterStatus.add(5);
        filterStatus.add(6);
        filterGroups.put(4, filterStatus);

        sortComparators.put(4, amountComparator);

        View.OnClickListener filterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the tab already selected does nothing, so the list is not rebuilt or
                // pruned.
                if (v.isSelected()) {
                    return;
                }
                int oldFilter = currentFilter;
                ViewGroup parent = (ViewGroup) v.getParent();
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    if (child == v) {
                        child.setSelected(true);
                        // The tag is the Integer set from filterValues in the loop below.
                        currentFilter = (Integer) v.getTag();
                        if (currentFilter == 1) {
                            // Picking the pending tab clears the new-order badge that updateBills
                            // raises while another tab is shown.
                            filterBadge.setVisibility(GONE);
                        }
                    } else {
                        child.setSelected(false);
                    }
                }

                // Passing the tab being left makes applyFilter prune that tab's disabled bills
                // once the new list is shown.
                applyFilter(oldFilter, currentFilter, searchInput.getText().toString());
            }
        };

        for (int i = 0; i < filterCount; i++) {
            View filterView = container.getChildAt(i);
            filterView.setTag(filterValues[i]);
            filterView.setOnClickListener(filterClickListener);
        }

        // Marks the first tab selected, matching the currentFilter of 1 that initView sets before
        // calling here.
        container.getChildAt(0).setSelected(true);
    }

    /**
     * Both times are kept by setVisibility; onSettingsLoaded also stamps lastHiddenTime.
     */
    private long lastShownTime;
    protected long lastHiddenTime;

    /**
     * Sets the open state before becoming visible so isActive and the panels are ready, and
     * becomes visible before loadNewBills because that method does nothing while the view is
     * hidden.
     */
    public void show(boolean receivingOrders) {
        setOpenState(receivingOrders);
        setVisibility(VISIBLE);
        loadNewBills();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Chains to the three-argument constructor with no default style; the child views and
     * presenter are not ready until initView runs.
     */
    public NowBillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowBillView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Re-filters on every keystroke and shows the clear button only while the query is non-empty.
     */
    private void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (s.length() > 0) {
                    clearSearchButton.setVisibility(VISIBLE);
                } else {
                    clearSearchButton.setVisibility(GONE);
                }
                // -1 as the old tab means typing never prunes disabled bills.
                applyFilter(-1, currentFilter, text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Clearing the text fires onTextChanged, which hides the clear button and restores the
     * unsearched tab list.
     */
    void clearSearch() {
        searchInput.getText().clear();
        CommonHelper.hideSoftKeyboard(searchInput);
    }

    void initView() {
        // Without the host component nothing is set up, so handler, presenter and adapter stay
        // null.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        handler = new Handler();
        presenter = new TalraNoPresenter(this);
        OchaApp.getInstance().getHostComponent().inject(presenter);
        // Casts the context, so this view must live in an AppCompatActivity whose layout holds the
        // detail fragment.
        billDetail = (NowBillDetail) (((AppCompatActivity) getContext()).getSupportFragmentManager()
                .findFragmentById(R.id.now_bill_detail));

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        OcSpaceGridItemDecoration decoration = new OcSpaceGridItemDecoration(2, DimenConstants.dp10, DimenConstants.dp8);
        recyclerView.addItemDecoration(decoration);

        adapter = new NowBillAdapter();
        adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<IxreVex>() {
            @Override
            public void onItemClick(IxreVex order, int position) {
                showBillDetail(order);
                // Saves the tapped order only under the same rule loadNewBills uses: enabled, not
                // waiting for sync and assigned.
                if (order.enabled && !order.needsSync && order.isAssigned()) {
                    presenter.saveCartItems(Collections.singletonList(order));
                }
            }
        });
        // Initial binding to the bills list. showCartItems later replaces bills with a new list
        // instead of mutating this one.
        adapter.setItems(bills);

        recyclerView.setAdapter(adapter);

        // Set before initFilters so the state agrees with the first tab it selects.
        currentFilter = 1;

        // All four buckets must exist before updateBills or restartItemTimer reads them.
        for (int i = 1; i <= 4; i++) {
            billsByFilter.put(i, new ArrayList<IxreVex>());
        }

        initFilters();
        setupSearch();
        presenter.loadShopSettings();
        presenter.loadDeliveryInfo();

        // A pull to refresh asks the presenter to reload everything; the spinner is stopped in
        // showLoadError.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshAll();
            }
        });
        autoAcceptSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onAutoAcceptSwitchChanged(isChecked);
            }
        });
    }

    private void showBillDetail(IxreVex bill) {
        billDetail.showOrder(bill);
    }

    /**
     * Rebuilds the tab buckets and tab labels from bills, refreshes the detail panel for the
     * selected order, then re-applies the current tab and search.
     */
    private void updateBills() {
        // The keys are 1 to 4 with no gaps, so the map size serves as the last key.
        for (int i = 1, size = billsByFilter.size(); i <= size; i++) {
            billsByFilter.get(i).clear();
        }
        // Bills whose reference code equals the adapter's selected name refresh the detail panel,
        // so an open order shows its latest data.
        String selectedItem = adapter != null ? adapter.getSelectedOrderName() : "";
        int notificationCount = 0;
        int pendingCount = 0, confirmedCount = 0, deliveredCount = 0, cancelledCount = 0;
        for (IxreVex cart : bills) {
            if (cart.getProviderReferenceCode().equals(selectedItem)) {
                showBillDetail(cart);
            }
            // The badge count includes every status-1 bill, enabled or not, while the tab counts
            // below include only enabled bills.
            if (cart.getDeliveryStatus() == 1) {
                notificationCount++;
            }
            // Each bill goes into the first group whose statuses contain its status; a status in
            // no group is left out of every tab.
            if (filterGroups.get(1).contains(cart.getDeliveryStatus())) {
                billsByFilter.get(1).add(cart);
                if (cart.enabled) {
                    pendingCount++;
                }
            } else if (filterGroups.get(2).contains(cart.getDeliveryStatus())) {
                billsByFilter.get(2).add(cart);
                if (cart.enabled) {
                    confirmedCount++;
                }
            } else if (filterGroups.get(3).contains(cart.getDeliveryStatus())) {
                billsByFilter.get(3).add(cart);
                if (cart.enabled) {
                    deliveredCount++;
                }
            } else if (filterGroups.get(4).contains(cart.getDeliveryStatus())) {
                billsByFilter.get(4).add(cart);
                if (cart.enabled) {
                    cancelledCount++;
                }
            }
        }
        // For example, with 2 status-1 bills last time and 3 now, the badge appears while another
        // tab is shown; a drop never hides it here.
        if (currentFilter != 1 && notificationCount > lastPendingCount) {
            filterBadge.setVisibility(VISIBLE);
        }
        lastPendingCount = notificationCount;
        // A zero count shows the bare label, otherwise the count follows in parentheses, such as a
        // count of 3 appended as " (3)".
        pendingTab.setText(String.format("%s%s", getContext().getString(R.string.oc_label_pending), pendingCount > 0 ? " (" + pendingCount + ")" : ""));
        confirmedTab.setText(String.format("%s%s", getContext().getString(R.string.oc_label_confirmed), confirmedCount > 0 ? " (" + confirmedCount + ")" : ""));
        completedTab.setText(String.format("%s%s", getContext().getString(R.string.oc_label_completed), deliveredCount > 0 ? " (" + deliveredCount + ")" : ""));
        cancelledTab.setText(String.format("%s%s", getContext().getString(R.string.oc_label_cancelled), cancelledCount > 0 ? " (" + cancelledCount + ")" : ""));
        // Each bucket is sorted with its own tab's comparator.
        for (int i = 1, size = billsByFilter.size(); i <= size; i++) {
            Collections.sort(billsByFilter.get(i), sortComparators.get(i));
        }
        applyFilter(-1, currentFilter, searchInput.getText().toString());
    }

    /**
     * Drops disabled bills from a tab's bucket and from bills when the user leaves that tab; the
     * cancelled tab keeps them.
     */
    private void removeDisabledBills(int group) {
        if (group == 4) {
            return;
        }
        List<IxreVex> list = billsByFilter.get(group);
        if (list == null) {
            return;
        }
        // Disabled bills are collected first and removed afterwards, since removing inside the
        // for-each loop would throw ConcurrentModificationException.
        List<IxreVex> disabledCarts = new ArrayList<>();
        for (IxreVex cart : list) {
            if (!cart.enabled) {
                disabledCarts.add(cart);
            }
        }
        for (IxreVex dc : disabledCarts) {
            list.remove(dc);
            bills.remove(dc);
        }
    }

    /**
     * With an empty query it shows the bucket of newFilter; with a query it searches all bills
     * across every tab and keeps only enabled ones whose reference code contains the query, so
     * "12" matches "A123".
     */
    private void applyFilter(int oldFilter, int newFilter, String nextName) {
        List<IxreVex> list = TextUtils.isEmpty(nextName) ? billsByFilter.get(newFilter) : bills;
        if (list == null) {
            // An unknown tab value falls back to the full list.
            list = bills;
        }
        List<IxreVex> filteredList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            if (!nextName.isEmpty()) {
                for (IxreVex cart : list) {
                    if (cart.enabled && String.valueOf(cart.getProviderReferenceCode()).contains(nextName)) {
                        filteredList.add(cart);
                    }
                }
                list = filteredList;
            }
        } else {
            // An empty source is swapped for a fresh empty list, so the adapter never holds the
            // bucket itself in that case.
            list = filteredList;
        }
        // setItems also moves the selection and detail panel to the same order in the new list.
        adapter.setItems(list);

        if (oldFilter != -1) {
            removeDisabledBills(oldFilter);
        }
    }

    /**
     * Inflates the shop info panel on first use, fills the shop name if known and wires the start
     * button.
     */
    @SuppressLint("SetTextI18n")
    private void inflateShopInfo() {
        if (shopInfoView == null) {
            shopInfoView = shopInfoStub.inflate();
            shopNameText = shopInfoView.findViewById(R.id.oc_now_shop);
            hotlineText = shopInfoView.findViewById(R.id.oc_hotline);
            startDeliveryText = shopInfoView.findViewById(R.id.oc_start_use_now_delivery);
            // The account can arrive later, in which case showDeliveryInfo fills in the name.
            if (shopInfo != null) {
                shopNameText.setText(getContext().getString(R.string.oc_label_now_shop) + " " + shopInfo.restaurantName);
            }

            // The hotline line is built by formatting a string resource with a fixed support
            // address.
            hotlineText.setText(String.format(getContext().getString(R.string.oc_label_now_account_hotline_variants)
                    , "https://support.example/portal/article/129988?source=1"));

            startDeliveryText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartDelivery();
                }
            });
        }
    }

    /**
     * Switches between the order list (open) and the shop info panel (closed), and starts or stops
     * the timers to match.
     */
    private void setOpenState(boolean isOpen) {
        isActive = isOpen;
        if (!isOpen) {
            // Stopping leaves the countdown tick pending, but with isActive false that tick does
            // not repost itself, so it stops after one more run.
            stopPolling();
        } else {
            restartItemTimer();
        }
        filterLayout.setVisibility(isOpen ? VISIBLE : GONE);
        if (billDetail.getView() != null) {
            billDetail.getView().setVisibility(isOpen ? VISIBLE : GONE);
        }
        searchLayout.setVisibility(isOpen ? VISIBLE : GONE);
        refreshLayout.setVisibility(isOpen ? VISIBLE : GONE);
        statusLayout.setVisibility(isOpen ? VISIBLE : GONE);
        if (isOpen) {
            if (shopInfoView != null) {
                shopInfoView.setVisibility(GONE);
            }
        } else {
            // Inflates first, as shopInfoView is null the first time the shop is shown closed.
            inflateShopInfo();
            shopInfoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Passes the new settings to the presenter, then opens or closes the list based on whether
     * orders are being received.
     */
    public void onStatusChanged(CompactSetting settings) {
        presenter.onShopSettingsChanged(settings);
        setOpenState(FoodySettingsUtils.isReceivingOrders(settings));
    }

    @Override
    public void showCartItems(List<IxreVex> carts) {
        // Clears both pending polls and, when open, schedules a new cart poll 25 seconds on, so
        // each delivery of orders restarts the poll cycle, even when carts is null.
        cancelPendingCallbacks();
        if (carts != null) {
            // Keeps the list object it was given, so later removals by removeDisabledBills act on
            // that same object.
            bills = carts;
            updateBills();
            // The new list may have filled or emptied the pending bucket, which decides whether
            // the countdown keeps ticking.
            restartItemTimer();
        }
    }

    @Override
    public void showResult(IxreVex2 data) {
        if (data != null) {
            showCartItems(data.getItems());
            if (data.getDeliveryInfo() != null) {
                try {
                    // Any missing or non-numeric setting makes the parse throw; it is logged and
                    // the shop status stays as it was, while the orders above are already shown.
                    showShopStatus(Integer.valueOf(data.getDeliveryInfo().getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_STATUS)),
                            Integer.valueOf(data.getDeliveryInfo().getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_PLAN_STATUS)),
                            Long.valueOf(data.getDeliveryInfo().getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_PLAN_STATUS_START_TIME)),
                            Long.valueOf(data.getDeliveryInfo().getShopSettingValue(ShopSettingField.SETTING_FOODY_SERVICE_PLAN_STATUS_END_TIME)));
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }
    }

    /**
     * Removes both pending 25-second runnables, then reposts the cart poll through
     * onRefreshSuccess when open.
     */
    public void cancelPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(refreshStatusRunnable);
            handler.removeCallbacks(pollRunnable);
            onRefreshSuccess();
        }
    }

    /**
     * Only the two 25-second runnables are removed; the countdown tick is left to stop on its own.
     */
    public void stopPolling() {
        if (handler != null) {
            handler.removeCallbacks(refreshStatusRunnable);
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * Reposts itself first, then updates the countdown of every deliverable item on screen with
     * the current time in seconds.
     */
    private Runnable refreshItemsRunnable = new Runnable() {
        @Override
        public void run() {
            restartItemTimer();
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                // Every child comes from createItemView, so the cast to NowBillItem holds.
                NowBillItem item = (NowBillItem) recyclerView.getChildAt(i);
                if (item.isDeliverable()) {
                    item.updateCountdown(TimeUtils.nowSeconds());
                }
            }
        }
    };

    /**
     * Removing before posting keeps at most one tick pending; a tick is posted only while open and
     * the pending tab has bills.
     */
    private void restartItemTimer() {
        if (handler != null) {
            handler.removeCallbacks(refreshItemsRunnable);
        }
        if (isActive && !billsByFilter.get(1).isEmpty()) {
            handler.postDelayed(refreshItemsRunnable, 1000);
        }
    }

    /**
     * Resumes ticking after the view is attached again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartItemTimer();
    }

    /**
     * Ends the presenter's subscriptions and drops every pending runnable on the handler.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.unsubscribe2();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * When the filter tab being hidden is selected, a click on the second tab switches to it
     * through the normal tab listener.
     */
    @Override
    public void setFilterVisible(boolean enabled) {
        filterView.setVisibility(enabled ? VISIBLE : GONE);
        if (!enabled && filterView.isSelected()) {
            ((ViewGroup) findViewById(R.id.oc_now_filter_container))
                    .getChildAt(1)
                    .performClick();
        }
    }

    /**
     * True when the order's status belongs to the currently selected tab.
     */
    @Override
    public boolean isItemSelectable(IxreVex cart) {
        return filterGroups.get(currentFilter).contains(cart.getDeliveryStatus());
    }

    /**
     * Keeps an item only when both copies share a reference code and their statuses fall in the
     * same tab; statuses 1 and 4 keep it, statuses 1 and 3 do not.
     */
    @Override
    public boolean shouldKeepCartItem(IxreVex currentCartItem, IxreVex cartItem) {
        if (currentCartItem.getProviderReferenceCode().equals(cartItem.getProviderReferenceCode())) {
            for (int group = 1; group <= 4; group++) {
                if (filterGroups.get(group).contains(currentCartItem.getDeliveryStatus())
                        && filterGroups.get(group).contains(cartItem.getDeliveryStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemChanged(IxreVex itemData) {
        presenter.addCartItem(itemData);
    }

    /**
     * Shows the loading view; hideProgress hides it.
     */
    @Override
    public void showEmpty() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void showErrorMessage(int resId) {
        DialogHelper2.showToastById(resId);
    }

    @Override
    public void showErrorText(String error) {
        DialogHelper2.showToast(error);
    }

    /**
     * Stops the pull spinner, and cancelPendingCallbacks schedules a new poll, so polling goes on
     * after a failed load.
     */
    @Override
    public void showLoadError() {
        refreshLayout.setRefreshing(false);
        cancelPendingCallbacks();
    }

    @Override
    public void setAutoAcceptSwitch(boolean enabled) {
        autoAcceptSwitch.setChecked(enabled);
    }

    /**
     * Stores all four values, but the status label changes only for 1, 2 or 3; any other value
     * leaves the previous label in place.
     */
    @Override
    public void showShopStatus(int shopSettingValue, int shopSettingValue1, long shopSettingValue2, long shopSettingValue3) {
        AppLog.debug("[TalraNo] receive new setting for Now Shop Status: " + shopSettingValue);
        shopStatus = shopSettingValue;
        shopPlanStatus = shopSettingValue1;
        planStartTime = shopSettingValue2;
        planEndTime = shopSettingValue3;
        switch (shopStatus) {
            case 1:
                statusText.setText(R.string.oc_label_status_available);
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_bg_now_oval_green, 0, 0, 0);
                break;
            case 2:
                statusText.setText(R.string.oc_label_status_busy);
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_bg_now_oval_orange, 0, 0, 0);
                break;
            case 3:
                statusText.setText(R.string.oc_label_status_closed);
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_bg_now_oval_grey, 0, 0, 0);
                break;
        }
    }

    @Override
    public void onSettingsUpdated() {
        // Reopens the order list once the presenter reports that settings were saved.
        setOpenState(true);
    }

    @Override
    public void showAutoAcceptEnabled() {
        DialogHelper2.showToastResWithIcon(R.string.oc_msg_auto_accept_on,
                2131231371);
    }

    @Override
    public void onRefreshFinished() {
        // Status refresh runs 25 seconds later and only while open.
        if (isActive) {
            handler.postDelayed(refreshStatusRunnable, 25 * 1000);
        }
    }

    @Override
    public void showDeliveryInfo(AccountInfoModel accountInfo) {
        shopInfo = accountInfo;
        if (shopNameText != null) {
            shopNameText.setText(getContext().getString(R.string.oc_label_now_shop) + " " + shopInfo.restaurantName);
        }
    }

    @Override
    public void onSettingsLoaded() {
        // Stamps the hide time with the moment settings finished loading.
        lastHiddenTime = System.currentTimeMillis();
    }

    @Override
    public void onRefreshSuccess() {
        if (isActive) {
            // Cart poll runs 25 seconds later and only while open; pollRunnable then asks the
            // presenter for a fresh list.
            handler.postDelayed(pollRunnable, 25 * 1000);
        }
    }

    @Override
    public void showConfirmDialog() {
        // Both buttons turn auto accept on; the positive one also opens the integration settings
        // page first.
        DialogHelper2.showCustomDialog(getContext(), 0, null, R.string.oc_msg_warning_now_notification_off,
                null, null, R.string.oc_button_yes_please, 0, 0,
                R.string.oc_button_no_thank_you, R.color.oc_new_green,
                R.font.roboto_medium, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NowIntegrationActivity_.builderForContext(getContext())
                                .setSelectedPage("/setting")
                                .start();
                        presenter.updateAutoAccept(true);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.updateAutoAccept(true);
                    }
                });
    }

    private Runnable refreshStatusRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.refreshShopStatus(true);
        }
    };

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loadCartList(true);
        }
    };

    /**
     * Created on the first showStatusPopup call and reused after that.
     */
    PopupWindow statusPopup;

    /**
     * Tags for the popup rows in order, so the selector layout may hold at most three children.
     */
    private int[] statusValues = new int[]{1, 2, 3};

    /**
     * Shows the status menu under the status label and marks the current status and any planned
     * time range.
     */
    public void showStatusPopup() {
        Resources res = getResources();
        int width = res.getDimensionPixelOffset(R.dimen.oc_now_status_popup_width);
        int offset = res.getDimensionPixelOffset(R.dimen.oc_now_status_width);
        // A negative offset moves the popup left: with a width of 240 and an offset of 160 it
        // shifts 80 pixels left.
        int xOffset = offset - width;

        if (statusPopup == null) {
            ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.oc_now_status_selector, null);
            statusPopup = new PopupWindow(container, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            statusPopup.setFocusable(true);
            statusPopup.setOutsideTouchable(true);
            // A transparent background drawable lets touches outside the popup dismiss it.
            statusPopup.setBackgroundDrawable(new ColorDrawable(0));
            DialogHelper2.setImmersiveMode(statusPopup.getContentView());
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusPopup.dismiss();
                    // The tag is the row's value from statusValues.
                    int status = (Integer) v.getTag();
                    switch (status) {
                        case 1:
                            // Choosing available sends the settings at once with plan status 1,
                            // leaving shopStatus itself unchanged.
                            shopPlanStatus = status;
                            pushStatusSettings();
                            break;
                        case 2:
                            long sTime = 0;
                            long eTime = 0;
                            // The time range screen opens pre-filled only when the current plan
                            // has the same type; otherwise it starts from zero times.
                            if (shopPlanStatus == 2) {
                                sTime = planStartTime;
                                eTime = planEndTime;
                            }
                            SetTimeRangeActivity_.intentBuilder(getContext())
                                    .setStatusType(2).setStartTime(sTime)
                                    .setEndTime(eTime).startForResult(23);
                            break;
                        case 3:
                            sTime = 0;
                            eTime = 0;
                            if (shopPlanStatus == 3) {
                                sTime = planStartTime;
                                eTime = planEndTime;
                            }
                            SetTimeRangeActivity_.intentBuilder(getContext())
                                    .setStatusType(3).setStartTime(sTime)
                                    .setEndTime(eTime).startForResult(23);
                            break;
                    }
                }
            };
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View options = container.getChildAt(i);
                options.setTag(statusValues[i]);
                options.setOnClickListener(listener);
            }
            statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Turns the arrow back when the popup closes, undoing the 180-degree turn made
                    // when it opened.
                    arrowView.animate().rotationX(0);
                }
            });
        }

        // Opening is skipped when already showing, but the ticks and times below refresh on every
        // call.
        if (!statusPopup.isShowing()) {
            statusPopup.showAsDropDown(statusText, xOffset,
                    res.getDimensionPixelOffset(R.dimen.oc_now_margin));
            arrowView.animate().rotationX(180);
        }

        ViewGroup container = (ViewGroup) statusPopup.getContentView();

        ImageView tickAvailable = container.findViewById(R.id.oc_tick_available);
        ImageView tickBusy = container.findViewById(R.id.oc_tick_busy);
        ImageView tickClosed = container.findViewById(R.id.oc_tick_closed);

        OcTextView textTimeBusy = container.findViewById(R.id.oc_text_time_busy);
        OcTextView textTimeClosed = container.findViewById(R.id.oc_text_time_closed);

        // Hides every tick and time line first so only the current state shows.
        tickAvailable.setVisibility(GONE);
        tickBusy.setVisibility(GONE);
        tickClosed.setVisibility(GONE);

        textTimeBusy.setVisibility(GONE);
        textTimeClosed.setVisibility(GONE);

        // The tick follows the live status, while the time line follows the plan, so an available
        // shop with a busy plan shows the busy range.
        switch (shopStatus) {
            case 1:
                tickAvailable.setVisibility(VISIBLE);
                switch (shopPlanStatus) {
                    case 2:
                        textTimeBusy.setVisibility(VISIBLE);
                        // Plan times are seconds; multiplying by 1000 gives the milliseconds the
                        // formatter takes.
                        textTimeBusy.setText(getContext().getString(R.string.oc_time_to_time, DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                                planStartTime * 1000),
                                DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                                        planEndTime * 1000)));
                        break;
                    case 3:
                        textTimeClosed.setVisibility(VISIBLE);
                        textTimeClosed.setText(getContext().getString(R.string.oc_time_to_time, DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                                planStartTime * 1000),
                                DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                                        planEndTime * 1000)));
                        break;
                }
                break;
            case 2:
                tickBusy.setVisibility(VISIBLE);
                textTimeBusy.setVisibility(VISIBLE);
                textTimeBusy.setText(getContext().getString(R.string.oc_time_to_time, DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                        planStartTime * 1000),
                        DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                                planEndTime * 1000)));
                break;
            case 3:
                tickClosed.setVisibility(VISIBLE);
                textTimeClosed.setVisibility(VISIBLE);
                textTimeClosed.setText(getContext().getString(R.string.oc_time_to_time, DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                        planStartTime * 1000),
                        DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat,
                                planEndTime * 1000)));
                break;
        }
    }

    /**
     * Sends the four stored status values to the presenter together.
     */
    private void pushStatusSettings() {
        presenter.resetShopStatus(shopStatus, shopPlanStatus, planStartTime, planEndTime);
    }

    /**
     * Stores a new plan range in seconds with its plan type and sends it right away.
     */
    public void setPlanSettings(long sTime, long eTime, int sPlan) {
        planStartTime = sTime;
        planEndTime = eTime;
        shopPlanStatus = sPlan;
        pushStatusSettings();
    }

    public void openSettings() {
        NowIntegrationActivity_.builderForContext(getContext())
                .setSelectedPage("/setting")
                .start();
    }

    @Override
    public void setDeliveryEnabled(boolean isDeliveryEnabled) {
        contentView.setVisibility(isDeliveryEnabled ? VISIBLE : GONE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(GONE);
    }

    /**
     * Records times only on a real change: showing stamps lastShownTime, and hiding makes sure
     * lastHiddenTime is no earlier than lastShownTime.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != getVisibility()) {
            if (visibility == GONE) {
                // A view never shown counts as shown now, so hiding it for the first time still
                // yields a non-zero time.
                if (lastShownTime == 0) {
                    lastShownTime = System.currentTimeMillis();
                }
                if (lastHiddenTime < lastShownTime) {
                    lastHiddenTime = lastShownTime;
                }
            } else if (visibility == VISIBLE) {
                lastShownTime = System.currentTimeMillis();
            }
        }
        super.setVisibility(visibility);
    }

    void onStartDelivery() {
        presenter.enableTalraNo();
    }

    /**
     * Saves the pending bills that are enabled, not waiting for sync and assigned.
     */
    public void loadNewBills() {
        // Reads the pending bucket from the last updateBills and does nothing while the view is
        // hidden or before initView has filled the buckets.
        List<IxreVex> billsList = billsByFilter.get(1);
        if (getVisibility() == VISIBLE && billsList != null) {
            List<IxreVex> pendingBills = new ArrayList<>();
            for (IxreVex bill : billsList) {
                if (!bill.enabled || bill.needsSync || !bill.isAssigned()) {
                    continue;
                }
                pendingBills.add(bill);
            }
            // An empty result sends no save request.
            if (!pendingBills.isEmpty()) {
                presenter.saveCartItems(pendingBills);
            }
        }
    }

    /**
     * Tracks the selected order by reference code as well as position, so the selection survives
     * list replacement and re-sorting.
     */
    private class NowBillAdapter extends OcRecyclerViewAdapterBase<IxreVex, NowBillItem> {

        /**
         * -1 means no row is selected.
         */
        private int selectedPosition = -1;
        private String selectedOrderName;

        @Override
        public void onBindViewHolder(OcViewWrapper<IxreVex, NowBillItem> holder, int position) {
            super.onBindViewHolder(holder, position);
            // Each row is re-marked on bind, since recycled views keep the old selected state.
            if (selectedPosition == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }

        @Override
        protected NowBillItem createItemView(ViewGroup parent, int viewType) {
            return NowBillItem_.newInstance(parent.getContext());
        }

        @Override
        public void setItems(Collection<IxreVex> itemsData) {
            // When an order was selected, finds it again in the new list: found, its position and
            // detail panel update; missing, the detail panel is hidden.
            if (!TextUtils.isEmpty(selectedOrderName)) {
                selectedPosition = -1;
                // The cast requires callers to pass an ArrayList.
                List<IxreVex> cartItems = (ArrayList<IxreVex>) itemsData;
                for (int i = 0, size = cartItems.size(); i < size; i++) {
                    IxreVex cart = cartItems.get(i);
                    if (cart.getProviderReferenceCode().equals(selectedOrderName)) {
                        selectedPosition = i;
                        NowBillDetail detail = billDetail;
                        if (detail != null) {
                            detail.showOrder(cart);
                        }
                        break;
                    }
                }
                if (selectedPosition == -1) {
                    NowBillDetail detail = billDetail;
                    if (detail != null) {
                        detail.hideOrder();
                    }
                }
            }
            // With no selected name the previous selectedPosition is kept unchanged.
            super.setItems(itemsData);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, so an id follows the row, not the order.
            return position;
        }

        @Override
        public OcViewWrapper<IxreVex, NowBillItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            NowBillItem itemView = createItemView(parent, viewType);
            itemView.setDeliverCartChangeListener(NowBillView.this);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check ignores a stale position that no longer fits the current
                    // items.
                    int position = (int) v.getTag(R.id.oc_tag_position);

                    if (position >= 0 && position < items.size()) {
                        v.setSelected(true);
                        if (selectedPosition > -1) {
                            // Rebinds the previously selected row so onBindViewHolder clears its
                            // selected state.
                            notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = position;
                        // Keeping the reference code lets setItems and updateBills find this order
                        // after the list changes.
                        selectedOrderName = items.get(selectedPosition).getProviderReferenceCode();
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(
                                    (IxreVex) v.getTag(R.id.oc_tag_data),
                                    position);
                        }
                    }

                }
            });
            return new OcViewWrapper<>(itemView);
        }

        public String getSelectedOrderName() {
            return selectedOrderName;
        }
    }

}
