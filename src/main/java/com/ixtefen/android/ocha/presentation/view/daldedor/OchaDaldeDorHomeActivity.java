/*
 * Shows the chain's shops as a three-column grid of tiles, where each tile is enabled, dimmed or
 * offered for reactivation based on the shop's type, the chain subscription and that shop's usage
 * status. The presenter pushes data in through showItems, which stores the shop list, the
 * subscription result and a usage map keyed by shop id; onBindViewHolder reads all three on every
 * bind. Tile buttons go through a ShopActionListener that opens the edit or create screen or asks
 * the presenter to log into a branch. Clicking the profile area opens a logout popup whose button
 * hands logout to the presenter, and onResume reloads the shops each time the screen returns.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration;
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;
import com.ixtefen.android.ocha.domain.interactor.premium.model.SubscriptionInfoStatus;
import com.ixtefen.android.ocha.domain.interactor.premium.model.SubscriptionUsageStatus;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.branch.DaldeDorHomePresenter;
import app.chain.ChainShopStatus;
import app.chain.ChainSubscriptionResult;
import app.chain2.DaldeDorUIModel;
import app.view.contracts.ItemEditView;
import app.dimen.DimenConstants;
import host.model.HostInfo;
import app.mvp.BasePresenter;
import evvarix.EvvaRixModel;
import shop2.ShopInfo;

/**
 * Implements the view callbacks the presenter drives: setLoading toggles the spinner, showItems
 * fills the grid, showFilter opens an alert dialog, showDetail picks the next screen by host, and
 * onSaved goes to the main login screen.
 */
public class OchaDaldeDorHomeActivity extends BaseActivity implements ItemEditView {

    /**
     * Runs from bindViews, after the views are injected. The popup and grid are built before the
     * presenter so the adapter exists when the presenter delivers shops. Without a router nothing
     * is set up, so later presenter calls (onResume, the logout click) find presenter null.
     */
    protected void initPresenter() {
        if (getAppRouter() == null) {
            return;
        }
        initLogoutPopup();
        initGridView();

        presenter = new DaldeDorHomePresenter(this);
        // The presenter is attached to the router before actionListener is built; the listener
        // reads the presenter field only when a click happens.
        getAppRouter().attachView(presenter);

        actionListener = new ShopActionListener() {
            @Override
            public void onEdit(ChainShop shop) {
                OchaDaldeDorEditActivity_.builder(OchaDaldeDorHomeActivity.this).setShop(shop).start();
            }

            @Override
            public void onAdd() {
                openCreateBranch();
            }

            @Override
            public void onEnter(ChainShop shop) {
                presenter.loginDaldeDorBranch(shop);
            }
        };

        // Pop-up notifications are requested only when CommonHelper.isFeatureAvailable() returns
        // true.
        if (CommonHelper.isFeatureAvailable()) {
            presenter.loadPopNotifications();
        }
    }

    private void initLogoutPopup() {
        // The view is inflated with a null parent because it becomes the PopupWindow's content,
        // not part of the activity's view tree.
        logoutPopupView = LayoutInflater.from(this).inflate(R.layout.ocha_daldedor_logout_popup_window, null);
        logoutPopupWindow = new PopupWindow(logoutPopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logoutPopupView.findViewById(R.id.oc_logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, then the logout request goes to the presenter.
                logoutPopupWindow.dismiss();
                presenter.logoutFromDaldeDorHome();
            }
        });
        // Focusable plus outside-touchable, together with a non-null background drawable, lets a
        // tap outside the popup or the back key dismiss it.
        logoutPopupWindow.setFocusable(true);
        logoutPopupWindow.setOutsideTouchable(true);
        logoutPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initGridView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, COLUMN_COUNT);
        branchGridView.setLayoutManager(gridLayoutManager);
        // The gutter is 15dp, expressed in pixels through the dp1 unit.
        int spaceItemDecoration = 15 * DimenConstants.dp1;
        // Tile width in pixels: the screen width minus COLUMN_COUNT + 1 gutters (both outer edges
        // plus the gaps between columns), split three ways. For example, a 1080px screen with dp1
        // = 3 gives a 45px gutter, so (1080 - 45 * 4) / 3 = 300px per tile.
        itemWidth = (CommonHelper.getScreenWidth(OchaApp.getInstance().getApplicationContext()) - spaceItemDecoration * (COLUMN_COUNT + 1)) / COLUMN_COUNT;
        OcSpacesItemDecoration itemDecoration = new OcSpacesItemDecoration(spaceItemDecoration, COLUMN_COUNT, true);
        branchGridView.addItemDecoration(itemDecoration);
        shopAdapter = new ChainShopAdapter();
        branchGridView.setAdapter(shopAdapter);
    }

    /**
     * Passes each known shop's id and profile name to the create screen. shops is null until the
     * first showItems, and in that case an empty list is sent.
     */
    private void openCreateBranch() {
        ArrayList<ShopInfo> shopInfos = new ArrayList<>();
        if (shops != null) {
            for (ChainShop chainShop : shops) {
                ShopInfo shopInfo = new ShopInfo(chainShop.id, chainShop.profile.name);
                shopInfos.add(shopInfo);
            }
        }
        OchaDaldeDorCreateActivity_.builder(this).setShopNames(shopInfos).start();
    }

    /**
     * Places the popup just below the profile area with TOP|LEFT gravity, so x and y are absolute
     * screen offsets. For example, a layout at (40, 100) that is 120px tall puts the popup at x 40
     * and y 220 plus dp5.
     */
    private void showLogoutPopup() {
        int[] loc = new int[2];
        profileLayout.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1] + profileLayout.getHeight() + DimenConstants.dp5;
        logoutPopupWindow.showAtLocation(rootLayout, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * The grid adapter. Lists passed through setItems end with a placeholder of id -1, and that
     * placeholder is drawn as the add-branch tile.
     */
    class ChainShopAdapter extends OcRecyclerViewAdapterBase<ChainShop, ChainShopItemView> {

        @Override
        public void onBindViewHolder(OcViewWrapper<ChainShop, ChainShopItemView> viewHolder, int i) {
            super.onBindViewHolder(viewHolder, i);
            final ChainShop shop = getItem(i);
            // A null item or an id of zero or below is treated as the add tile, which covers the
            // -1 placeholder.
            if (shop == null || shop.id <= 0) {
                // Adding is allowed only while the chain subscription is ACTIVE and
                // active_branch_count is below branchCount. For example, 2 active of 3 allowed
                // enables the tile, while 3 of 3 dims it to half alpha.
                if (subscriptionInfo != null && subscriptionInfo.chainSubscription != null && subscriptionInfo.chainSubscription.status == SubscriptionInfoStatus.ACTIVE.getId() && subscriptionInfo.chainSubscription.active_branch_count < subscriptionInfo.chainSubscription.branchCount) {
                    viewHolder.getView().findViewById(R.id.oc_add_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onAdd();
                        }
                    });
                    viewHolder.getView().findViewById(R.id.oc_add_image).setAlpha(1.0f);
                } else {
                    // The listener is cleared explicitly because recycled tiles still carry
                    // listeners from earlier binds.
                    viewHolder.getView().findViewById(R.id.oc_add_image).setOnClickListener(null);
                    viewHolder.getView().findViewById(R.id.oc_add_image).setAlpha(0.5f);
                }
            } else {
                // Edit and enter are enabled when the chain subscription is active and this shop's
                // usage entry is ACTIVE, or whenever the shop is the PRIMARY shop regardless of
                // subscription. usageStatusMap is dereferenced without a null check, so it must be
                // filled by showItems before any bind.
                if ((subscriptionInfo != null && subscriptionInfo.chainSubscription != null && subscriptionInfo.chainSubscription.status == SubscriptionInfoStatus.ACTIVE.getId()
                        && usageStatusMap.get(shop.id) != null && usageStatusMap.get(shop.id).status == SubscriptionUsageStatus.ACTIVE.getId())
                        || shop.type == ChainShop.ShopType.PRIMARY.id) {
                    showEditEnterButtons(viewHolder.getView());
                    bindEditButtons(viewHolder.getView(), true, shop);
                    setHeaderState(viewHolder.getView(), true);
                } else if (subscriptionInfo != null && subscriptionInfo.chainSubscription != null
                        && subscriptionInfo.chainSubscription.status == SubscriptionUsageStatus.ACTIVE.getId()) {
                    showReactivateButton(viewHolder.getView());
                    bindReactivateButton(viewHolder.getView(), subscriptionInfo.chainSubscription.active_branch_count < subscriptionInfo.chainSubscription.branchCount, shop);
                    setHeaderState(viewHolder.getView(), true);
                } else if (usageStatusMap.get(shop.id) != null && usageStatusMap.get(shop.id).status == SubscriptionUsageStatus.REVOKED.getId()) {
                    showReactivateButton(viewHolder.getView());
                    bindReactivateButton(viewHolder.getView(), false, shop);
                    setHeaderState(viewHolder.getView(), true);
                } else {
                    // Fallback: edit and enter are shown but disabled, and the header is dimmed.
                    showEditEnterButtons(viewHolder.getView());
                    bindEditButtons(viewHolder.getView(), false, shop);
                    setHeaderState(viewHolder.getView(), false);
                }
            }

        }

        @Override
        public void setItems(Collection<ChainShop> items) {
            // Null is treated as empty, so the grid still shows the add tile.
            if (items == null) {
                items = new ArrayList<>();
            }
            // The items are copied into a new list so the placeholder is never appended to the
            // caller's collection.
            List<ChainShop> listCopy = new ArrayList<>();
            listCopy.addAll(items);
            // trailing placeholder item renders the "add branch" tile
            ChainShop add = new ChainShop();
            add.id = -1;
            listCopy.add(add);
            super.setItems(listCopy);
        }

        @Override
        protected ChainShopItemView createItemView(ViewGroup viewGroup, int i) {
            ChainShopItemView view = ChainShopItemView_.build(viewGroup.getContext());
            // Every tile uses the width computed in initGridView; its height wraps its content.
            view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        private void setHeaderState(View view, Boolean isActive) {
            ImageView headerImage = (ImageView) view.findViewById(R.id.oc_header_image);
            TextView shopName = (TextView) view.findViewById(R.id.oc_shop_name);
            if (isActive) {
                headerImage.setAlpha(1.0f);
                shopName.setEnabled(true);
            } else {
                headerImage.setAlpha(0.5f);
                shopName.setEnabled(false);
            }
        }

        private void showEditEnterButtons(View view) {
            view.findViewById(R.id.oc_edit_enter_button_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.oc_reactivate_button).setVisibility(View.GONE);
        }

        /**
         * Edit and enter are enabled or disabled together. The listeners capture this bind's shop,
         * so a recycled tile acts on the shop it currently shows.
         */
        private void bindEditButtons(View view, boolean isEnabled, final ChainShop shop) {
            View edit = view.findViewById(R.id.oc_edit_button);
            View enter = view.findViewById(R.id.oc_enter_button);
            edit.setEnabled(isEnabled);
            enter.setEnabled(isEnabled);
            if (isEnabled) {
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onEdit(shop);
                    }
                });
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onEnter(shop);
                    }
                });
            } else {
                edit.setOnClickListener(null);
                enter.setOnClickListener(null);
            }
        }

        /**
         * When enabled, a click asks for confirmation with the shop name. Confirming sends the
         * shop's usage entry to presenter.updateSubscription; cancelling does nothing.
         */
        private void bindReactivateButton(View view, boolean isEnabled, final ChainShop shop) {
            View resume = view.findViewById(R.id.oc_reactivate_button);
            resume.setEnabled(isEnabled);
            if (isEnabled) {
                view.findViewById(R.id.oc_reactivate_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper2.showConfirmDialog(OchaDaldeDorHomeActivity.this, String.format(getString(R.string.oc_branch_reactivate_hint), shop.profile.name), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The usage entry is looked up at confirm time, so it comes from
                                // the map as last rebuilt by showItems.
                                presenter.updateSubscription(usageStatusMap.get(shop.id));
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });
                    }
                });
            } else {
                view.findViewById(R.id.oc_reactivate_button).setOnClickListener(null);
            }
        }

        private void showReactivateButton(View view) {
            view.findViewById(R.id.oc_edit_enter_button_layout).setVisibility(View.GONE);
            view.findViewById(R.id.oc_reactivate_button).setVisibility(View.VISIBLE);
        }
    }

    /**
     * These view fields are assigned by the subclass's onViewChanged after the layout is set, and
     * stay null before that.
     */
    View rootLayout;

    View profileLayout;

    View loadingSpinner;

    TextView userNameText;

    RecyclerView branchGridView;

    /**
     * Wired to the profile area's click by the subclass.
     */
    protected void onProfileClicked() {
        showLogoutPopup();
    }

    /**
     * Tile width in pixels, set once in initGridView and read by createItemView.
     */
    private int itemWidth;
    private ChainShopAdapter shopAdapter;
    private DaldeDorHomePresenter presenter;
    private ShopActionListener actionListener;
    private static final int COLUMN_COUNT = 3;
    /**
     * The raw list from the last showItems, without the add placeholder; openCreateBranch reads
     * it.
     */
    private List<ChainShop> shops;
    private ChainSubscriptionResult subscriptionInfo;

    PopupWindow logoutPopupWindow;
    View logoutPopupView;
    /**
     * Usage entries keyed by shop id. It is null until the first showItems, then cleared and
     * refilled on every call.
     */
    private LongSparseArray<ChainShopStatus> usageStatusMap;

    @Override
    public void showDetail(HostInfo host) {
        // An enabled host goes to the host-aware prepare screen; a null or disabled host goes to
        // the plain one.
        if (host != null && host.isEnabled()) {
            navigator.navigateToPrepareHomeWithHost(this, host);
        } else {
            navigator.navigateToPrepareHome(this);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setLoading(boolean loading) {
        loadingSpinner.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSaved() {
        navigator.navigateToMainLogin(this);
    }

    @Override
    public void showItems(DaldeDorUIModel daldeDorUiModel) {
        // The adapter receives its own copy with the add tile appended, while shops below keeps
        // the list as given.
        shopAdapter.setItems(daldeDorUiModel.getChainShopList());
        shops = daldeDorUiModel.getChainShopList();
        subscriptionInfo = daldeDorUiModel.getSubscriptionModel();
        // The map is created once and then cleared and reused, instead of being replaced on each
        // call.
        if (usageStatusMap == null) {
            usageStatusMap = new LongSparseArray<>();
        }
        usageStatusMap.clear();
        // If two entries share a shopId, the later one wins because put overwrites.
        if (subscriptionInfo != null && subscriptionInfo.shops != null) {
            for (ChainShopStatus shopStatus : subscriptionInfo.shops) {
                usageStatusMap.put(shopStatus.shopId, shopStatus);
            }
        }
        userNameText.setText(presenter.getPrimaryOwnerName());
    }

    @Override
    public void showFilter(EvvaRixModel popup) {
        // serverId is read once and captured, so the dialog's button reports the id of the popup
        // that opened it.
        int serverId = popup.getServerId();
        DialogHelper2.showAlertDialog(this, R.layout.ocha_view_alert_dialog,
                popup,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleAlertAction(serverId);
                    }
                });
    }

    /**
     * Forwards the id of the shown popup to the presenter.
     */
    private void handleAlertAction(int serverId) {
        presenter.uploadEvvaRix(serverId);
    }

    /**
     * Shops reload on every resume, so edits made in child screens show on return. presenter is
     * null if initPresenter returned early.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadChainStores();
        }
    }

    /**
     * Decouples tile buttons from navigation: the adapter calls these methods and initPresenter
     * decides what each one does.
     */
    interface ShopActionListener {

        void onEdit(ChainShop shop);

        void onAdd();

        void onEnter(ChainShop shop);
    }
}
