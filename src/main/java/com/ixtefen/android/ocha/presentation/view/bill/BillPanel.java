/*
 * Shows the current staging cart as a scrollable list of bill rows and handles the actions a
 * cashier takes on it: saving, paying, splitting, merging, moving a table, and setting dine type,
 * customer count and member. When the panel is attached it creates a BillPanelPresenter and an
 * OnlineOrderQrCodePresenter and asks the first to load settings and the staging cart. The
 * presenters call back through the MemberCartView and OnlineQrCodeView methods; showItems stores
 * the cart, rebuilds the rows and refreshes every button. Most taps pass a shared click throttle
 * and often a Bluetooth-scan permission request before they reach the presenter, or they start
 * another activity. The cart, the open-bill setting, the take-away name and queue, and three
 * popups built on first use are shared by all these paths.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import app.language.AppContextProvider;
import app.bill.BillSaveButtonUtil;
import app.bill.PrintCodeButton;
import app.cart4.BillPanelPresenter;
import app.cart4.MemberCartView;
import cartdiscount.CartPairChecker;
import app.report.SessionState;
import app.report.StringUtils;
import app.report.TimeUtils;
import app.common.Logger2;
import app.member.model.CartMemberData;
import app.member.model.MemberAccountInfo;
import app.member.model.MemberRedeemData;
import kotlin.Unit;
import app.common.NetworkUtils2;
import address.selection.CompactSetting;
import address.selection.OpenBillSetting;
import permission.PermissionChecker;
import precheck.PreCheckResult;
import schedulers.MainSchedulerProvider;
import app.common.table.TableRecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.ActionThrottle;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.CartNotificationStore;
import com.ixtefen.android.ocha.presentation.helper.CartTableLabels;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.StagingCartStore;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity;
import com.ixtefen.android.ocha.presentation.view.bill.data.BillsPageMode;
import com.ixtefen.android.ocha.presentation.view.bill.view.BillItemData;
import com.ixtefen.android.ocha.presentation.view.bill.view.BillItemLayoutView;
import com.ixtefen.android.ocha.presentation.view.bill.view.BillItemView;
import com.ixtefen.android.ocha.presentation.view.bill.view.SplitBillItemInflatedView;
import com.ixtefen.android.ocha.presentation.view.bill.view.SplitBillItemView;
import com.ixtefen.android.ocha.presentation.view.charge.ChargeActivity_;
import com.ixtefen.android.ocha.presentation.view.item.ChooseItemActivity;
import com.ixtefen.android.ocha.presentation.view.item.ChooseItemActivity_;
import com.ixtefen.android.ocha.presentation.view.membership.RedeemPointsActivity_;
import com.ixtefen.android.ocha.presentation.view.membership.memberlist.MemberSelectionActivity_;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineOrderQrCodePresenter;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineQrCodeView;
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils;
import com.ixtefen.android.ocha.presentation.view.table.data.QrOrderData;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ixtefen.android.ocha.presentation.widget.SwipeItemHelper;
import com.google.android.gms.common.util.CollectionUtils;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.Subscriber;

/**
 * Implements both view interfaces so that `this` can be handed to both presenters in
 * onAttachedToWindow. All view fields must be bound before initViews runs, and most methods assume
 * showItems has already stored a cart.
 */
public class BillPanel extends RelativeLayout implements MemberCartView, OnlineQrCodeView {

    /**
     * Serves as the split-mode confirm control: setSplitMode(true) shows it disabled, and
     * SplitBillAdapter enables it only while the selection is partial. Outside split mode,
     * updateBillState shows it only when table management is off and there is nothing to save.
     */
    OcTextView splitHeader;

    OcTextView saveBillButton;

    OcTextView saveAndPrintButton;

    OcTextView payButton;

    OcTextView tableLabel;

    OcTextView takeAwayLabel;

    View takeAwayIcon;

    View takeAwayView;

    RecyclerView billList;

    OcTextView noteLabel;

    ImageView dineTypeIcon;

    OcPriceTextView totalPrice;

    View dineTypeView;

    View dineTypeAnchor;

    OcTextView customerCountView;

    View bottomActionLayout;

    View actionView;

    ImageView dropdownArrow;

    View dividerTwo;

    OcTextView splitModeView;

    ImageView moreButton;

    View splitView;

    View dividerView;

    OcTextView memberButton;

    OcTextView clearAllButton;

    OcTextView itemQtyLabel;

    /**
     * Stays null until showCount inflates the ViewStub. showEmptyCart and initOutdatedWarning
     * check for null before using it.
     */
    View outdatedWarningView;

    OcTextView outdatedWarningText;

    OcTextView qrCreateView;
    /**
     * Created once, on the first attach that finds a host component, and kept across later
     * detaches. resetBill and clearStagingBill are the only methods here that check it for null.
     */
    private BillPanelPresenter presenter;
    private OnlineOrderQrCodePresenter qrPresenter;
    private BillItemsAdapter billItemsAdapter;
    private SplitBillAdapter splitAdapter;
    private SwipeItemHelper swipeHelper;
    private OpenBillSetting openBillSetting;
    private static final String TAG = "BillPanel";
    /**
     * Rebuilt by showItems and refreshBillItems. groupBillItems replaces this reference with a new
     * list, so the adapter only sees the new rows through the setItems call that follows.
     */
    private List<BillItemData> billItems = new ArrayList<>();
    /**
     * While true, the next keypad press replaces the customer-count text instead of appending to
     * it. toggleCustomerPopup resets it each time the popup is toggled.
     */
    private boolean isFirstDigit = true;
    private boolean isBillEnabled = false;
    /**
     * Set by setRefreshing. Together with cart.hasItems(false), it decides whether the kitchen
     * button in the more menu is visible.
     */
    private boolean isOpenBillVisible = false;
    /**
     * Set by setActionsEnabled. It feeds canEditActions and, for carts that already have a QR URL,
     * the QR icon's enabled state.
     */
    private boolean isActionEnabled = false;
    private boolean queueNumberEnabled = false;
    /**
     * Copy of cart.dirty taken in showItems. showDialog clears it and hasUnsavedChanges reports
     * it.
     */
    private boolean isDirty;
    /**
     * Comes from setButtonsEnabled. It is passed as pointEnabled to member selection, and
     * submitCart reads it to decide whether to load member points before charging.
     */
    private boolean isStagingMemberAllowed = false;
    /**
     * takeAwayName and takeAwayQueue hold the take-away name and queue number from the presenter
     * or the take-away screen. updateTableLabel shows them while the cart is not yet saved.
     */
    private String takeAwayName = "";
    private int takeAwayQueue;
    /**
     * Set by applyTakeAwayInfo. While it is true, startTakeAway and submitCart reuse the stored
     * name and queue instead of opening the take-away screen. setTakeAwayQueue and resetBill clear
     * it.
     */
    private boolean hasTakeAwayInfo = false;
    /**
     * Per-minute ticker for the duration text in the more menu. It is unsubscribed before a new
     * one starts and when the panel detaches.
     */
    private Subscription durationSubscription;
    /**
     * A saved item waiting for a delete reason after a left swipe. setZendeVoPlaceholder consumes
     * it once the reason arrives, and resetSelection drops it.
     */
    private CartItem pendingRemoveItem;
    private PopupWindow dineTypePopup;
    private PopupWindow moreMenuPopup;
    /**
     * This field and the menu views after it stay null until initMoreMenu inflates the menu.
     * Callers check moreMenuPopup before calling updateBillButtons, which dereferences them.
     */
    private OcTextView kitchenButton;
    private OcTextView moveTableButton;
    private OcTextView deleteBillButton;
    private View startTimeLayout;
    private OcTextView addToTableButton;
    private OcTextView billNotesButton;
    private OcTextView mergeBillButton;
    private OcTextView splitBillButton;
    private View durationLayout;
    private OcTextView durationText;
    private OcTextView startTimeText;
    private OcTextView customerInput;
    private PopupWindow customerPopup;

    private BillSaveButtonUtil billSaveButtonUtil;
    private StagingCart cart;
    private View lastDivider;
    private PrintCodeButton qrPanel;
    /**
     * One instance serves the table label, both save buttons, member selection and take-away entry
     * points, so whatever window it enforces applies across all of them together.
     */
    private final ActionThrottle clickThrottle = new ActionThrottle();

    /**
     * Does no setup; initViews builds the adapters and listeners, and onAttachedToWindow creates
     * the presenters.
     */
    public BillPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bound to tableLabel in initViews. After the throttle check it runs the same path as
     * onDineTypeTap.
     */
    private void onTableLabelClick(View view) {
        if (clickThrottle.isThrottled()) return;
        onDineTypeTap();
    }

    /**
     * Bound to saveBillButton in initViews. It leads to onSendOrPay.
     */
    private void onChargeClick(View view) {
        if (clickThrottle.isThrottled()) return;

        onSendOrPay();
    }

    /**
     * Bound to saveAndPrintButton in initViews. It leads to onTakeAwayPay, which only acts for
     * saved dine-in carts.
     */
    private void onPayClick(View view) {
        if (clickThrottle.isThrottled()) return;

        onTakeAwayPay();
    }

    /**
     * The dine type lives as an Integer tag on dineTypeIcon, written by showItems and
     * setIsTakeAway. Before either has run there is no tag, and DINE_IN is returned.
     */
    private int getSelectedDineType() {
        int dineType = DineType.DINE_IN.id; // default
        if (dineTypeIcon != null && dineTypeIcon.getTag() != null) {
            dineType = (int) dineTypeIcon.getTag();
        }
        return dineType;
    }

    private void trackMoveTableClick() {
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", "table_name", "move_table");
    }

    /**
     * The result is false only when the cart is new and has a nonzero tableNumber. For example, a
     * new cart at table 3 gives false, while a new take-away cart at table 0, or any cart that is
     * not new, gives true.
     */
    private boolean canCheckoutDirectly() {
        if (cart.isNew() && cart.dineType == DineType.DINE_IN.id && !cart.hasTable() && cart.tableNumber == 0) {
            return true;
        }
        return !(cart.isNew() && cart.tableNumber != 0);
    }

    /**
     * Does nothing while actionView is disabled, which follows canEditActions. For a new cart it
     * asks for Bluetooth scan permission and then runs doSendOrder, which prints or saves and
     * prints depending on cart.dirty.
     */
    @SuppressLint("MissingPermission")
    void onTakeAwayTap() {
        if (!actionView.isEnabled()) return;
        if (cart != null && cart.isNew()) {
            PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> doSendOrder(), null);
        }
    }

    /**
     * Must run after the view fields are bound, because it wraps saveBillButton,
     * saveAndPrintButton and qrCreateView in helper objects. It also registers the swipe helper on
     * billList.
     */
    void initViews() {
        setBackgroundResource(R.drawable.oc_bg_left_divider_trans);

        qrCreateView = (OcTextView) findViewById(R.id.oc_home_panel_create_qr);
        qrPanel = new PrintCodeButton(qrCreateView);
        billSaveButtonUtil = new BillSaveButtonUtil(saveBillButton, saveAndPrintButton);
        // The pay button is hidden for users without the CHARGE action. setSplitMode and
        // updateBillState apply the same check again later.
        payButton.setVisibility(PermissionChecker.hasPermission(UserAction.CHARGE) ? View.VISIBLE : View.GONE);

        itemQtyLabel.setText(getContext().getString(R.string.oc_label_total_item_qty, 0));
        billItemsAdapter = new BillItemsAdapter();

        billList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item rows open the item editor in staging or saved-update mode according to isStaging.
        // Surcharge and discount rows open their manager screens for cart.clientId. Header,
        // separator, tax and other rows do nothing.
        billItemsAdapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<BillItemData>() {
            @Override
            public void onItemClick(BillItemData data, int position) {
                switch (data.type) {
                    case ITEM: //open item detail
                        ChooseItemActivity_.intent(getContext())
                                .itemId(data.cartItem.itemId)
                                .cartItemId(data.cartItem.clientId)
                                .cartItemMode(data.isStaging ? ChooseItemActivity.CartItemMode.UPDATE_STAGING : ChooseItemActivity.CartItemMode.UPDATE)
                                .start();
                        break;
                    case SURCHARGE:
                        ManageSurchargeActivity_.createIntentBuilder(getContext())
                                .setCartId(cart.clientId).build();
                        break;
                    case DISCOUNT:
                        ManageDiscountActivity_.newBuilder(getContext())
                                .setCartId(cart.clientId)
                                .build();
                    default:
                        break;
                }
            }
        });
        billList.setAdapter(billItemsAdapter);
        billList.setScrollBarFadeDuration(0);
        splitAdapter = new SplitBillAdapter();

        // Registers left and right swipes on billList. The overrides below narrow which rows may
        // move and what each direction does.
        swipeHelper = new SwipeItemHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, getContext(), billList, getResources().getString(R.string.oc_button_delete)) {

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Swiping is off in split mode, where billList holds the SplitBillAdapter, and
                // when no adapter is set.
                if (recyclerView.getAdapter() == null || recyclerView.getAdapter() instanceof SplitBillAdapter) {
                    return ItemTouchHelper.ACTION_STATE_IDLE;
                }
                int position = viewHolder.getAdapterPosition();
                // Only item rows can be swiped. Saved (non-staging) items also need the
                // ORDER_REMOVE_ITEM permission on the hosting HomeActivity; staging items need
                // none.
                BillItemData data = billItemsAdapter.getItem(position);
                if (null != data && (data.type != BillItemData.BillItemType.ITEM || (!data.isStaging && !((HomeActivity) BillPanel.this.getContext()).hasPermission(PermissionType.ORDER_REMOVE_ITEM)))) {
                    return ItemTouchHelper.ACTION_STATE_IDLE;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Only a left swipe removes the item. A right swipe only restores the row.
                if (direction != ItemTouchHelper.LEFT) {
                    billItemsAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    return;
                }

                // The position is read before super.onSwiped runs. The row at that position is
                // then routed by removeBillItem: staging rows are removed at once, saved rows
                // first ask for a reason.
                int position = viewHolder.getAdapterPosition();
                super.onSwiped(viewHolder, direction);

                BillItemData data = billItemsAdapter.getItem(position);
                removeBillItem(data);
            }
        };

        tableLabel.setOnClickListener(this::onTableLabelClick);
        saveBillButton.setOnClickListener(this::onChargeClick);
        saveAndPrintButton.setOnClickListener(this::onPayClick);

        // The QR print action only shows the cart summary. The create action builds and sends the
        // QR order through sendQrOrder.
        qrPanel.setOnPrintClick(() -> onQrCreateAction());
        qrPanel.setOnCreateClick(() -> onQrCreate());

        // Truncates long member names at the start in right-to-left layouts and at the end
        // otherwise.
        memberButton.setEllipsize(CommonHelper.isRtl() ? TextUtils.TruncateAt.START : TextUtils.TruncateAt.END);
    }

    /**
     * Returns Void so it can serve as the Bluetooth-permission callback. It asks the presenter to
     * reprint the bill.
     */
    private Void sendKitchen() {
        presenter.reprintBill();
        return null;
    }

    /**
     * True only when actions are enabled and a cart exists that is both new and ready to pay.
     */
    private boolean canEditActions() {
        return isActionEnabled && cart != null && cart.isNew() && cart.isReadyToPay();
    }

    /**
     * The dine-in bill is created only inside the Bluetooth-scan callback, so it waits for that
     * permission flow.
     */
    @SuppressLint("MissingPermission")
    public void addItemsToCart(DineType type, int tableNumber, String name, int customerCount, String note) {
        PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> doAddItemsToCart(type, tableNumber, name, customerCount, note), null);
    }

    /**
     * The menu opens only for a new cart, a cart with rows, or a cart linked to a table. The first
     * call builds it, a call while it is showing dismisses it, and a call while it is hidden
     * refreshes the buttons and shows it again. Each show asks the presenter to check kitchen
     * items.
     */
    void toggleBillMenu() {
        if (cart == null) return;

        if (cart.isNew() || !billItems.isEmpty() || cart.hasStagingTable() || cart.hasTable()) {
            Rect rect = CommonHelper.getViewScreenRect(moreButton);
            // initMoreMenu leaves moreMenuPopup null while the panel has zero width, so the first
            // open depends on layout having run.
            if (moreMenuPopup == null) {
                initMoreMenu();
                updateBillButtons();

                // The popup's right edge is placed at the screen's right edge. Its content is
                // measured against the full screen size to get the height used for vertical
                // placement.
                int offsetRightScreen = CommonHelper.getScreenWidth(OchaApp.getInstance().getApplicationContext()) - moreMenuPopup.getWidth();
                moreMenuPopup.getContentView().measure(CommonHelper.getScreenWidth(OchaApp.getInstance().getApplicationContext()), CommonHelper.getScreenHeight(OchaApp.getInstance().getApplicationContext()));
                int height = moreMenuPopup.getContentView().getMeasuredHeight();
                int offsetTopScreen = 0;
                // If the menu fits above moreButton, its bottom sits at the button's top. For
                // example, with the button top at 600 px and a height of 300 px, the top is 300.
                // Otherwise it is centred in the screen minus the home menu height: with an 800 px
                // screen, a 300 px menu and a 100 px bar, the top is (800-300-100)/2 = 200. Each
                // case uses a different background.
                if (rect.top - height < 0) {
                    offsetTopScreen = (int) ((CommonHelper.getScreenHeight(OchaApp.getInstance().getApplicationContext()) - height - getResources().getDimension(R.dimen.oc_home_menu_height)) / 2);
                    moreMenuPopup.getContentView().setBackgroundResource(R.drawable.oc_cart_pop_up_selection);
                } else {
                    offsetTopScreen = rect.top - height;
                    moreMenuPopup.getContentView().setBackgroundResource(R.drawable.oc_bottom_pop_up_selection);
                }
                moreMenuPopup.showAtLocation(BillPanel.this, Gravity.NO_GRAVITY, offsetRightScreen, offsetTopScreen);
                presenter.checkKitchenItems();
            } else if (moreMenuPopup.isShowing()) {
                moreMenuPopup.dismiss();
            } else {
                updateBillButtons();
                // Focus is turned off while the hidden popup is refreshed and shown again, and
                // turned back on after showAtLocation.
                moreMenuPopup.setFocusable(false);
                moreMenuPopup.update();

                int offsetRightScreen = CommonHelper.getScreenWidth(OchaApp.getInstance().getApplicationContext()) - moreMenuPopup.getWidth();
                moreMenuPopup.getContentView().measure(CommonHelper.getScreenWidth(OchaApp.getInstance().getApplicationContext()), CommonHelper.getScreenHeight(OchaApp.getInstance().getApplicationContext()));
                int height = moreMenuPopup.getContentView().getMeasuredHeight();
                int offsetTopScreen = 0;
                if (rect.top - height < 0) {
                    offsetTopScreen = (int) ((CommonHelper.getScreenHeight(OchaApp.getInstance().getApplicationContext()) - height - getResources().getDimension(R.dimen.oc_home_menu_height)) / 2);
                    moreMenuPopup.getContentView().setBackgroundResource(R.drawable.oc_cart_pop_up_selection);
                } else {
                    offsetTopScreen = rect.top - height;
                    moreMenuPopup.getContentView().setBackgroundResource(R.drawable.oc_bottom_pop_up_selection);
                }
                moreMenuPopup.showAtLocation(BillPanel.this, Gravity.NO_GRAVITY, offsetRightScreen, offsetTopScreen);
                moreMenuPopup.setFocusable(true);
                moreMenuPopup.update();
                presenter.checkKitchenItems();
            }
        }
    }

    /**
     * Returns false only for a saved, dirty cart that has no staging items, extra fees, percent or
     * price discounts, and no staging member. Any one of those present, a new cart, or a clean
     * cart gives true.
     */
    public boolean canRevertOrClear() {
        boolean allEmptyAfterChange = !cart.isNew() && cart.dirty
                && (cart.stagingItems == null || cart.stagingItems.isEmpty())
                && (cart.stagingExtraFees == null || cart.stagingExtraFees.isEmpty())
                && (cart.percentDiscountUsageList == null || cart.percentDiscountUsageList.isEmpty())
                && (cart.priceDiscountUsageList == null || cart.priceDiscountUsageList.isEmpty())
                && !cart.hasStagingMember();
        return !allEmptyAfterChange;
    }

    /**
     * The bill for the named client is created only after the Bluetooth-scan permission callback
     * runs.
     */
    @SuppressLint("MissingPermission")
    public void saveTableName(String name) {
        PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> {
            onTableNameSaved(name);
            return null;
        }, null);
    }

    @Override
    public void showLoading(boolean show) {
    }

    public boolean hasUnsavedChanges() {
        return isDirty;
    }

    /**
     * Only clears the unsaved-changes flag that hasUnsavedChanges reports; no dialog is shown
     * here.
     */
    @Override
    public void showDialog() {
        isDirty = false;
    }

    /**
     * Logs the revert action and then asks the presenter to reload the staging cart.
     */
    void revertAll() {
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", null, "revert_all");
        presenter.reloadStagingCart();
    }

    /**
     * The menu is dismissed first because the button lives inside it. With table management on, a
     * new cart that has a table number is left alone and every other cart goes to table selection.
     * With it off, only carts with a table number open the edit-table screen, and only once
     * openBillSetting has been loaded.
     */
    private void onMoveTableClick(View view) {
        moreMenuPopup.dismiss();
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", "more_button", "move_table");
        if (isOpenBillSetting()) {
            if (cart != null && cart.tableNumber > 0 && cart.isNew()) {
                // do nothing
            } else {
                ((HomeActivity) getContext()).openTableSelection(cart);
            }
        } else {
            if (cart != null && cart.tableNumber > 0) {
                // The customer count prefers the edited value, then the saved count for new carts,
                // then 1. For example, "3" gives 3; an empty edit on a new cart with customerCount
                // 4 gives 4; an empty edit on an unsaved cart gives 1.
                int cusCount = StringUtils.isEmpty(cart.newCustomerCount) ? cart.isNew() ? cart.customerCount : 1 : Integer.parseInt(cart.newCustomerCount);
                if (openBillSetting != null) {
                    EditTableActivity_.EditTableActivityBuilder builder = EditTableActivity_.newBuilder(getContext())
                            .setTableCount(openBillSetting.nTables)
                            .setCustomerNo(cusCount);
                    builder.setNote(cart.newNote == null ? cart.note : cart.newNote)
                            .setOnlyMoveTableWithMagtOff(true)
                            .setCartId(cart.clientId)
                            .build();
                }
            }
        }
    }

    /**
     * Opens the delete-reason screen with the delete-bill confirmation text. The actual deletion
     * happens in whatever handles that result.
     */
    private void onDeleteBillClick(View view) {
        moreMenuPopup.dismiss();
        if (cart != null) {
            DeleteReasonActivity_
                    .intentBuilder(getContext())
                    .withDeleteConfirmation(R.string.oc_button_confirm_delete_bill)
                    .startForResult(1003);
        }
    }

    /**
     * Only carts linked to a table go on. If the cart has unsaved changes, the user must confirm
     * discarding them before onDiscardConfirmed adds the bill; otherwise the bill is added at
     * once.
     */
    private void onAddToCurrentTableClick(View view) {
        moreMenuPopup.dismiss();
        if (cart != null && cart.hasTable()) {
            if (cart.dirty) {
                DialogHelper2.showDialog(new MaterialDialog.Builder(getContext())
                        .content(R.string.oc_label_discard_unsave_changes_msg)
                        .positiveText(R.string.oc_button_discard)
                        .negativeText(R.string.oc_button_cancel)
                        .onPositive((dialog, which) -> onDiscardConfirmed(dialog, which)).build());
            } else {
                presenter.onMoreButtonAddBill(cart);
            }
        }
    }

    /**
     * takeAwayName is cleared right after the permission request is made, not when the callback
     * runs. The callback already holds the name as an argument, so clearing it does not change
     * what is saved.
     */
    @SuppressLint("MissingPermission")
    public void saveTakeAwayOrder(String name, int queueNumber, String note, int provider) {
        PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> {
            onTakeAwaySaved(name, queueNumber, note, provider);
            return null;
        }, null);
        takeAwayName = "";
    }

    /**
     * Forwards the progress state only when the panel sits in a HomeActivity; any other host
     * ignores it.
     */
    @Override
    public void setProgressVisible(boolean show) {
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).setProgressVisible(show);
        }
    }

    /**
     * Stores the take-away name and queue count and redraws the table label from them.
     */
    @Override
    public void showMessage(String name, int queueCount, boolean takeAway) {
        takeAwayName = name;
        takeAwayQueue = queueCount;
        updateTableLabel();
    }

    @SuppressLint("MissingPermission")
    public void saveTableOrder(TableRecord tableRecord, boolean finishActivity) {
        PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> {
            onTableSaved(tableRecord, finishActivity);
            return null;
        }, null);
    }

    /**
     * Stores the flag in isOpenBillVisible and applies it to the kitchen button at once.
     * refreshBillItems applies the same rule after each rebuild.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        this.isOpenBillVisible = refreshing;
        if (kitchenButton != null) {
            kitchenButton.setVisibility(refreshing && cart != null && cart.hasItems(false) ? VISIBLE : GONE);
        }
    }

    public void logOpenBillTableClick(TableRecord tableRecord) {
        presenter.loadTableDetail(tableRecord);
    }

    /**
     * Marks take-away info as present, updates the label, and pushes name, queue, note and service
     * type to the presenter's staging copy. When savedToCart is true, the same values are also
     * written into the cart and the charge flow starts through submitCart, which then skips the
     * take-away screen.
     */
    public void applyTakeAwayInfo(String name, int queueNumber, String note, int deliveryType,
                                  boolean savedToCart) {
        hasTakeAwayInfo = true;
        this.takeAwayName = name;
        this.takeAwayQueue = queueNumber;
        cart.newNote = note;
        updateTableLabel();
        presenter.setStagingName(name);
        presenter.setStagingTableNo(queueNumber);
        presenter.setStagingNote(note);
        presenter.setStagingServiceType(deliveryType);

        if (savedToCart) {
            cart.name = name;
            cart.setQueueNumber(queueNumber);
            cart.note = note;
            cart.provider = deliveryType;
            submitCart();
        }
    }

    /**
     * Opens the cart for the table staged on this cart; it needs cart.stagingTable to be set.
     */
    public void openBillTable() {
        presenter.openTableCart(cart.stagingTable);
    }

    /**
     * Picks one of three routes. A cart with a staged table creates the table bill after Bluetooth
     * permission. Table management on hands the cart to HomeActivity.saveToTable. Otherwise the
     * pay button is disabled and the bills page opens in save mode.
     */
    private void openBillOrSave(boolean isTakeAway) {
        if (cart == null) {
            Logger2.error(TAG, "mCart == null");
            return;
        }

        // The customer count defaults to 1 when no edit exists. The note prefers newNote even when
        // it is an empty string, so a cleared note stays cleared.
        final int customerCount = StringUtils.isEmpty(cart.newCustomerCount) ? 1 : Integer.parseInt(cart.newCustomerCount);
        final String note = cart.newNote == null ? cart.note : cart.newNote;
        if (cart.stagingTable != null) {
            PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> saveStagingCart(isTakeAway, customerCount, note), null);
        } else if (isOpenBillSetting() && cart != null) {
            presenter.setWaitingForPrintFlag(isTakeAway);
            ((HomeActivity) getContext()).saveToTable(cart);
        } else {
            payButton.setEnabled(false);
            OpenBillActivity_
                    .createIntentBuilder(getContext())
                    .setMode(BillsPageMode.SAVE_BILL)
                    .setNote(note)
                    .setCustomerNo(customerCount)
                    .createLauncher(1007);
        }
    }

    /**
     * The print flag is set before createBillForTable so it is already in place when the presenter
     * creates the table bill.
     */
    private Void saveStagingCart(boolean isTakeAway, int customerCount, String note) {
        presenter.setWaitingForPrintFlag(isTakeAway);
        presenter.createBillForTable(cart.stagingTable, customerCount, note);
        return null;
    }

    /**
     * Without stored take-away info, it opens the take-away screen pre-filled and asks it to save
     * the bill. With stored info, it saves straight away using the stored name and queue.
     */
    private void startTakeAway() {
        if (!hasTakeAwayInfo) {
            payButton.setEnabled(false);
            TakeAwayActivity_
                    .builder(getContext())
                    .setNeedSaveBill(true)
                    .setTakeAwayName(takeAwayName)
                    .setQueueNumber(takeAwayQueue)
                    .setNote(cart.newNote == null ? cart.note : cart.newNote)
                    .setDeliveryProvider(cart.provider)
                    .createLauncher(1014);
        } else {
            // setTakeAwayQueue clears hasTakeAwayInfo, so the next take-away save opens the
            // take-away screen again.
            setTakeAwayQueue(takeAwayQueue);
            saveTakeAwayOrder(takeAwayName, takeAwayQueue, cart.newNote == null ? cart.note : cart.newNote, cart.provider);

        }
    }

    /**
     * Leaves split mode and forgets the take-away name, queue and info flag, so the next take-away
     * save asks again.
     */
    public void resetBill() {
        setSplitMode(false);
        takeAwayName = "";
        takeAwayQueue = 0;
        hasTakeAwayInfo = false;
        if (presenter != null) {
            presenter.refreshPrinterState();
        }
    }

    public void clearStagingBill() {
        if (presenter == null) return;
        presenter.reloadStagingCart();
    }

    /**
     * Drops any item waiting for a delete reason and clears the swipe state. Rebinding every row
     * redraws a row left half-swiped.
     */
    public void resetSelection() {
        pendingRemoveItem = null;
        swipeHelper.resetActivePosition();
        billItemsAdapter.notifyDataSetChanged();
    }

    /**
     * isFirstDigit is reset so the first keypad press replaces the shown count. The count is read
     * back from customerCountView, so "04" becomes 4 and empty text becomes 1.
     */
    void toggleCustomerPopup() {
        if (cart == null) return;
        isFirstDigit = true;

        // If the menu has not been created yet, create it!
        if (customerPopup == null) {
            initCustomerPopup(); // Create the menu

            String cust = customerCountView.getText().toString();
            int c = !StringUtils.isEmpty(cust) ? Integer.valueOf(cust) : 1;
            customerInput.setText(String.valueOf(c));

            customerPopup.showAsDropDown(dineTypeAnchor);
            customerCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_ic_dropdown_up_small, 0);
        } else if (customerPopup.isShowing()) {
            customerPopup.dismiss();
        } else {
            customerPopup.setFocusable(false);
            customerPopup.update();

            String cust = customerCountView.getText().toString();
            int c = !StringUtils.isEmpty(cust) ? Integer.valueOf(cust) : 1;
            customerInput.setText(String.valueOf(c));

            // Display the popup
            customerPopup.showAsDropDown(dineTypeAnchor);
            customerCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_ic_dropdown_up_small, 0);
            customerPopup.setFocusable(true);
            customerPopup.update();
        }
    }

    /**
     * Same three-state toggle as the other popups. The arrow switches to the up icon when the menu
     * shows, and the popup's dismiss listener switches it back.
     */
    void toggleDineTypeMenu() {
        if (cart == null) return;

        // If the menu has not been created yet, create it!
        if (dineTypePopup == null) {
            initDineTypeMenu(); // Create the menu
            dineTypePopup.showAsDropDown(dineTypeView);
            dropdownArrow.setImageResource(R.drawable.cart_ic_dropdown_up_small);
        } else if (dineTypePopup.isShowing()) {
            dineTypePopup.dismiss();
        } else {
            dineTypePopup.setFocusable(false);
            dineTypePopup.update();

            dineTypePopup.showAsDropDown(dineTypeView);
            dropdownArrow.setImageResource(R.drawable.cart_ic_dropdown_up_small);
            dineTypePopup.setFocusable(true);
            dineTypePopup.update();
        }
    }

    /**
     * A staging member takes precedence. If the staging member exists but is disabled, no member
     * is preselected, even when cart.member is enabled. isStagingMemberAllowed decides whether
     * points are enabled on the selection screen.
     */
    void openMemberSelection() {
        if (clickThrottle.isThrottled()) return;

        Long memberId = null;
        if (cart != null) {
            if (cart.stagingMember != null) {
                if (cart.stagingMember.enabled) {
                    memberId = cart.stagingMember.getMemberId();
                }
            } else if (cart.member != null && cart.member.enabled) {
                memberId = cart.member.getMemberId();
            }
        }
        MemberSelectionActivity_
                .intent(getContext())
                .pointEnabled(isStagingMemberAllowed)
                .selectedMemberId(memberId)
                .startForResult(1013);
    }

    /**
     * Split mode hides the dine-type, note, save, pay and more controls and turns splitHeader into
     * a disabled confirm control. Leaving split mode clears the split selection and items,
     * restores those controls, and puts the bill adapter back on billList.
     */
    private void setSplitMode(boolean isSplitMode) {
        if (isSplitMode) {
            splitModeView.setVisibility(VISIBLE);
            moreButton.setVisibility(GONE);
            splitView.setVisibility(GONE);
            splitHeader.setVisibility(View.VISIBLE);
            splitHeader.setText(R.string.oc_button_split);
            splitHeader.setEnabled(false);

            payButton.setVisibility(View.GONE);
            billSaveButtonUtil.setSaveVisibility(View.GONE);
            dineTypeAnchor.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            dineTypeView.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);

        } else {
            splitAdapter.setMaxCount(0);
            splitModeView.setVisibility(GONE);

            // Runs after splitModeView is set to GONE, because updateSendButton reads isSplitMode,
            // which is taken from that view's visibility; only then can the more button reappear.
            updateSendButton();
            splitView.setVisibility(VISIBLE);

            splitHeader.setVisibility(GONE);
            splitHeader.setText(R.string.oc_button_bills);
            splitHeader.setEnabled(true);

            payButton.setVisibility(PermissionChecker.hasPermission(UserAction.CHARGE) ? View.VISIBLE : View.GONE);
            billSaveButtonUtil.setSaveVisibility(View.VISIBLE);
            dineTypeAnchor.setVisibility(cart != null && cart.dineType == DineType.DINE_IN.id ? VISIBLE : GONE);

            dividerView.setVisibility(View.VISIBLE);
            dineTypeView.setVisibility(View.VISIBLE);
            dividerTwo.setVisibility(View.VISIBLE);
            bottomActionLayout.setVisibility(View.VISIBLE);
            if (cart != null) {
                noteLabel.setVisibility(StringUtils.isEmpty(cart.note) && StringUtils.isEmpty(cart.newNote) ? View.GONE : View.VISIBLE);
            }
            billList.setAdapter(billItemsAdapter);
        }
    }

    /**
     * Acts only with table management on and a HomeActivity host. After logging the move-table
     * click, table selection opens unless the cart is new with a table number.
     */
    void onDineTypeTap() {
        if (cart != null && isOpenBillSetting() && getContext() instanceof HomeActivity) {
            trackMoveTableClick();
            if (canCheckoutDirectly()) {
                ((HomeActivity) getContext()).openTableSelection(cart);
            }
        }
    }

    void onSendClick() {
        // In split mode the selected counts are copied before the call, because
        // setSplitMode(false) clears the adapter's map right afterwards. With nothing selected the
        // panel stays in split mode.
        if (splitModeView.getVisibility() == View.VISIBLE) {
            Map<String, Integer> selected = splitAdapter.getSelectedCounts();
            if (selected != null && !selected.isEmpty()) {
                presenter.splitBill(new HashMap<>(selected));
                setSplitMode(false);
            }
            return;
        }

        // Outside split mode, table management on returns to the home screen; otherwise the bills
        // page opens in open-bill mode.
        if (isOpenBillSetting()) {
            ((HomeActivity) getContext()).returnToHome();
        } else {
            OpenBillActivity_
                    .createIntentBuilder(getContext())
                    .setMode(BillsPageMode.OPEN_BILL)
                    .build();
        }
    }

    @SuppressLint("MissingPermission")
    public void printCart(String printerName) {
        // The copy is taken before markCartDeleted changes cart, so the presenter receives the
        // cart both before and after the change.
        final Cart oldCart = new Cart(cart);
        CartPairChecker.markCartDeleted(cart, printerName);
        PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> {
            presenter.submitCartChange(oldCart, cart);
            return null;
        }, null);
    }

    @SuppressLint("MissingPermission")
    void onSendOrPay() {
        // A cart with more than 128 enabled item lines is not saved. For example, 129 lines shows
        // the error toast with the 128 limit and stops.
        if (cart.countEnabledItems() > 128L) {
            DialogHelper2.showToastWithIcon(getContext().getString(R.string.oc_error_save_cart_with_many_item_lines, 128), 2131231371);
            return;
        }

        // For a new cart with no staging items, an unchanged cart is only reloaded and
        // hideProgress runs. Unchanged here means no comments, not dirty, and totalPrice equal to
        // totalDisplay. Otherwise the staging cart is saved after Bluetooth permission. New carts
        // with staging items go to the add-order screen.
        if (cart.isNew()) {
            if (CollectionUtils.isEmpty(cart.stagingItems)) {
                if (CollectionUtils.isEmpty(cart.comments) && !cart.dirty && cart.totalPrice != null && cart.totalDisplay != null && cart.totalPrice.compareTo(cart.totalDisplay) == 0) {
                    clearStagingBill();
                    hideProgress();
                } else {
                    PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> onPayment(), null);
                }
            } else {
                payButton.setEnabled(false);
                String cartName = getTableName();
                AddOrderToCartActivity_
                        .intent(getContext())
                        .cartId(cart.clientId)
                        .takeAwayName(cart.name)
                        .tableName(cartName)
                        .createLauncher(1005);
            }
        } else {
            // A cart that is not yet saved branches on the dine type kept on the icon tag: dine-in
            // saves the bill without the print flag, and any other type goes through the take-away
            // path.
            int dineType = getSelectedDineType();
            if (dineType == DineType.DINE_IN.id) {
                openBillOrSave(false);
            } else {
                startTakeAway();
            }
        }
    }

    /**
     * Has the same 128-line limit as onSendOrPay. It acts only for a dine-in cart that is not yet
     * saved, and saves with the print flag set.
     */
    void onTakeAwayPay() {
        if (cart.countEnabledItems() > 128L) {
            DialogHelper2.showToastWithIcon(getContext().getString(R.string.oc_error_save_cart_with_many_item_lines, 128), 2131231371);
            return;
        }

        if (cart.isNew()) return;

        int dineType = getSelectedDineType();
        if (dineType != DineType.DINE_IN.id) return;

        openBillOrSave(true);
    }

    /**
     * Uses the first match in this order: the active table order (area and table, blank when there
     * is no record), the staged table, a numbered table, and finally cart.name.
     */
    private String getTableName() {
        StagingCart stagingCart = this.cart;
        String name = stagingCart.name;
        if (stagingCart.hasTable()) {
            TableRecord tableRecord = stagingCart.getActiveTableOrder();
            String areaName = tableRecord != null ? tableRecord.areaName : "";
            String tableName = tableRecord != null ? tableRecord.tableName : "";
            name = getResources().getString(R.string.oc_label_table_name_w_area_x, areaName, tableName);
        } else if (stagingCart.stagingTable != null) {
            TableRecord tableRecord = stagingCart.stagingTable;
            name = getResources().getString(R.string.oc_label_table_name_w_area_x, tableRecord.areaName, tableRecord.tableName);
        } else if (stagingCart.tableNumber > 0) {
            name = getResources().getString(R.string.oc_label_table_x, stagingCart.tableNumber);
        }
        return name;
    }

    /**
     * The table cart opens only inside the Bluetooth-scan callback.
     */
    @SuppressLint("MissingPermission")
    public void openTableAction(TableRecord mSelectedTable) {
        PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> {
            doOpenTableCart(mSelectedTable);
            return null;
        }, null);
    }

    /**
     * Main refresh entry: it stores the cart, refreshes the action, member and label state, then
     * either shows an empty numbered-table bill or rebuilds all rows and popups. setIsNewCart
     * receives the negation of isNew.
     */
    @Override
    public void showItems(StagingCart stagingCart) {
        Logger2.info(TAG, "loadData: " + stagingCart);
        this.isDirty = stagingCart.dirty;
        this.cart = stagingCart;
        setIsNewCart(!stagingCart.isNew());
        updateActionButtons();
        updateMemberButton();
        // A cart that is not yet saved but has a staged table gets "1" as its edited customer
        // count when none is set.
        if (!stagingCart.isNew() && stagingCart.hasStagingTable() && StringUtils.isEmpty(stagingCart.newCustomerCount)) {
            stagingCart.newCustomerCount = String.valueOf(1);
        }

        // The rows are cleared here because refreshBillItems only appends to them.
        billItems.clear();
        qrPanel.bindLabel(cart.qrCodeUrl);
        updateTableLabel();
        // The tag written here is what getSelectedDineType and onDineTypeChanged read later.
        dineTypeIcon.setTag(stagingCart.dineType);

        if (stagingCart.dineType == DineType.DINE_IN.id) {
            dineTypeIcon.setImageResource(R.drawable.cart_ic_dine_in);
        } else if (stagingCart.dineType == DineType.TAKE_AWAY.id) {
            dineTypeIcon.setImageResource(R.drawable.cart_ic_take_away);
            // For a take-away cart that is not yet saved and has no name, the queue number is
            // requested; the reply arrives through showMessage.
            if (!cart.isNew() && StringUtils.isEmpty(takeAwayName)) {
                presenter.loadTakeAwayOrderNo();
            }
        } else if (stagingCart.dineType == DineType.DINE_NA.id) {
            dineTypeIcon.setImageResource(R.drawable.cart_ic_dine_in);
        }

        // A cart at a numbered table with no items, sets, staging fees or staging items shows an
        // empty list and a zero total. An empty cart with table number 0 takes the full rebuild
        // path instead.
        if (CollectionUtils.isEmpty(cart.cartItems) && CollectionUtils.isEmpty(cart.cartSets)
                && CollectionUtils.isEmpty(cart.stagingExtraFees) && CollectionUtils.isEmpty(cart.stagingItems)
                && cart.tableNumber != 0) {
            billItemsAdapter.setItems(billItems);
            billItemsAdapter.notifyDataSetChanged();
            swipeHelper.resetActivePosition();
            totalPrice.setPrice(BigDecimal.ZERO);
            updateBillState();
            updateSendButton();

        } else {
            if (!isSplitMode()) {
                dineTypeAnchor.setVisibility(cart.dineType == DineType.DINE_IN.id ? VISIBLE : GONE);
            }
            if (StringUtils.isEmpty(cart.newCustomerCount)) {
                if (cart.isNew()) {
                    // The count is shown with two digits: customerCount 3 shows "03", and an
                    // edited "7" shows "07". Edited values of two or more characters are shown
                    // unchanged.
                    customerCountView.setText(String.format(Locale.getDefault(), "%02d", cart.customerCount));
                } else {
                    customerCountView.setText(String.format(Locale.getDefault(), "%02d", 1));
                }
            } else {
                String cusCount = cart.newCustomerCount.length() < 2 ? "0" + cart.newCustomerCount : cart.newCustomerCount;
                customerCountView.setText(cusCount);
            }

            // The note row shows when a saved note exists and no edit was made, or when the edit
            // is non-empty. An empty edit hides it even if a saved note exists.
            noteLabel.setVisibility((!StringUtils.isEmpty(cart.note) && cart.newNote == null) || (!StringUtils.isEmpty((cart.newNote))) ? View.VISIBLE : View.GONE);
            noteLabel.setText(cart.newNote == null ? cart.note : cart.newNote);

            // All three popups are built here the first time the panel has a nonzero width;
            // otherwise they are built on first toggle.
            initMoreMenu();
            initDineTypeMenu();
            initCustomerPopup();

            itemQtyLabel.setText(getContext().getString(R.string.oc_label_total_item_qty, cart.getTotalQuantity()));
            // The issued-bill icon appears only when getFirstIssueBillTime is positive.
            itemQtyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, cart.getFirstIssueBillTime() > 0 ? R.drawable.bills_ic_issued : 0, 0);
            totalPrice.setPrice(cart.totalDisplay);
            refreshBillItems();
            CartNotificationStore.removeCart(stagingCart.clientId);
        }
        // HomeActivity is told whether the rows ended up empty. In the empty-table branch
        // billItems stays cleared, so it reports empty.
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).updateZendeVoViewType(billItems.isEmpty(), cart);
        }
    }

    /**
     * The label is chosen in this order: numbered table, active table order, staged table, named
     * new cart, then the default texts. Every fixed choice except the staged table disables the
     * dine-type dropdown.
     */
    private void updateTableLabel() {
        if (cart != null) {
            if (cart.tableNumber > 0) {
                tableLabel.setText(getContext().getString(R.string.oc_label_table_x, cart.tableNumber));
                disableDropdown();
            } else if (cart.hasTable()) {
                TableRecord tableRecord = cart.getActiveTableOrder();
                if (tableRecord != null) {
                    tableLabel.setText(getContext().getString(R.string.oc_label_table_name_w_area_x, tableRecord.areaName, tableRecord.tableName));
                }
                disableDropdown();
            } else if (cart.stagingTable != null) {
                tableLabel.setText(getContext().getString(R.string.oc_label_table_name_w_area_x, cart.stagingTable.areaName, cart.stagingTable.tableName));
            } else if (!StringUtils.isEmpty(cart.name) && cart.isNew()) {
                if (cart.dineType == DineType.TAKE_AWAY.id) {
                    showTakeAwayLabel(cart.name, cart.getQueueNumber());
                } else {
                    tableLabel.setText(cart.name);
                }
                disableDropdown();
            } else {
                enableDropdown();
                // With table management on, or before the setting has loaded, the default is
                // "choose table" unless a take-away queue is set. With it off, the queue label
                // comes first, then "current sale" when any items, sets, staging fees or staging
                // items exist, and "no sale" otherwise.
                if (this.openBillSetting == null || (this.openBillSetting.enabled && this.openBillSetting.tableManagementEnabled)) {
                    if (cart.dineType == DineType.TAKE_AWAY.id) {
                        if (takeAwayQueue > 0) {
                            showTakeAwayLabel(takeAwayName, takeAwayQueue);
                        } else {
                            tableLabel.setText(R.string.oc_label_choose_table);
                        }
                    } else {
                        tableLabel.setText(R.string.oc_label_choose_table);
                    }
                } else {
                    if (cart.dineType == DineType.TAKE_AWAY.id && takeAwayQueue > 0) {
                        showTakeAwayLabel(takeAwayName, takeAwayQueue);
                    } else if (cart.cartItems != null && !cart.cartItems.isEmpty()) {
                        tableLabel.setText(R.string.oc_title_current_sale);
                    } else if (cart.cartSets != null && !cart.cartSets.isEmpty()) {
                        tableLabel.setText(R.string.oc_title_current_sale);
                    } else if (cart.stagingExtraFees != null && !cart.stagingExtraFees.isEmpty()) {
                        tableLabel.setText(R.string.oc_title_current_sale);
                    } else if (cart.stagingItems != null && !cart.stagingItems.isEmpty()) {
                        tableLabel.setText(R.string.oc_title_current_sale);
                    } else {
                        tableLabel.setText(R.string.oc_title_no_sale);
                    }
                }
            }

            // The take-away view replaces the table label for new take-away carts, and for other
            // take-away carts once a queue number is set. It is disabled and shows no icon for new
            // carts.
            if (cart.dineType == DineType.TAKE_AWAY.id && (cart.isNew() || takeAwayQueue > 0)) {
                takeAwayView.setVisibility(View.VISIBLE);
                tableLabel.setVisibility(View.GONE);
                if (cart.isNew()) {
                    takeAwayView.setEnabled(false);
                    takeAwayIcon.setVisibility(View.GONE);
                } else {
                    takeAwayView.setEnabled(true);
                    takeAwayIcon.setVisibility(View.VISIBLE);
                }
            } else {
                takeAwayView.setVisibility(View.GONE);
                tableLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void disableDropdown() {
        dineTypeView.setEnabled(false);
        dropdownArrow.setVisibility(GONE);
    }

    private void enableDropdown() {
        dineTypeView.setEnabled(true);
        dropdownArrow.setVisibility(VISIBLE);
    }

    /**
     * Any tag other than TAKE_AWAY is sent to the presenter as DINE_IN.
     */
    void onDineTypeChanged() {
        boolean isTakeAway = getSelectedDineType() == DineType.TAKE_AWAY.id;
        presenter.setDineType(isTakeAway ? DineType.TAKE_AWAY : DineType.DINE_IN);
    }

    /**
     * Builds a delete-item add-on for the item waiting for a reason and passes both to the
     * presenter. Nothing happens when no item is waiting.
     */
    public void setZendeVoPlaceholder(String reason) {
        if (pendingRemoveItem == null) {
            return;
        }
        CartAddOn cartAddOn = new CartAddOn();
        cartAddOn.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_ITEM.id;
        cartAddOn.cartId = pendingRemoveItem.cartId;
        cartAddOn.clientTime = TimeUtils.currentTimeSeconds();
        cartAddOn.objectId = pendingRemoveItem.clientId;
        cartAddOn.objectType = CartObjectType.CART_OBJECT_ITEM.id;
        cartAddOn.uid = SessionState.getUserId();
        cartAddOn.deviceId = SessionState.getCompanyId();
        cartAddOn.reason = reason;
        // returned quantity is counted back into the item before it is removed
        if (pendingRemoveItem.returnedQuantity > 0) {
            pendingRemoveItem.quantity += pendingRemoveItem.returnedQuantity;
            pendingRemoveItem.returnedQuantity = 0;
        }
        if (pendingRemoveItem.isWeighted()) {
            cartAddOn.quantity = pendingRemoveItem.weight;
        } else {
            cartAddOn.quantity = new BigDecimal(pendingRemoveItem.quantity);
        }
        presenter.updateCartItem(pendingRemoveItem, cartAddOn);
    }

    @Override
    public void setMemberInfo(MemberAccountInfo memberInfo) {
        // Only an enabled member changes the button. A null or disabled member leaves the current
        // text as it is.
        if (memberInfo != null && memberInfo.enabled) {
            memberButton.setText(memberInfo.getName());
            memberButton.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_white));
            memberButton.setSelected(true);
            memberButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cart_member_selected, 0, 0, 0);
        }
    }

    /**
     * An enabled member is shown and passed to the presenter, and null resets the button and
     * clears the presenter's member. A disabled non-null member changes nothing.
     */
    public void selectMember(MemberAccountInfo memberInfo) {
        if (memberInfo != null && memberInfo.enabled) {
            memberButton.setText(memberInfo.getName());
            memberButton.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_white));
            memberButton.setSelected(true);
            memberButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cart_member_selected, 0, 0, 0);
            presenter.setMember(memberInfo);
        } else if (memberInfo == null) {
            memberButton.setText(R.string.oc_label_member);
            memberButton.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_more_button_text));
            memberButton.setSelected(false);
            memberButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cart_member_normal, 0, 0, 0);
            presenter.setMember(null);
        }
    }

    @Override
    public void setMemberPointInfo(MemberRedeemData memberRedeemData) {
        // A staging member takes precedence over the cart's own member.
        CartMemberData cartMemberData = cart.hasStagingMember() ? cart.stagingMember : cart.member;
        // The redeem screen opens only when the rule is active, the member has more than zero
        // points, and the redeemable money is above zero. Otherwise a copy of the cart is staged
        // and charging starts with split allowed when a line has more than one unit.
        if (memberRedeemData != null && memberRedeemData.getRedeemRule() != null
                && memberRedeemData.getRedeemRule().isActive()
                && memberRedeemData.getMemberAccountInfo() != null
                && memberRedeemData.getMemberAccountInfo().getTotalPoint() > 0
                && memberRedeemData.getMoneyRedeemable().compareTo(BigDecimal.ZERO) > 0) {
            ((HomeActivity) getContext()).setZendeVoViewType(ZendeVoViewType.BILL.getId());
            RedeemPointsActivity_
                    .createBuilder(getContext())
                    .setMemberId(cartMemberData.getMemberId())
                    .setRedeemData(memberRedeemData)
                    .setOriginalPrice(cart.totalDisplay)
                    .setCartCid(cart.clientId)
                    .createLauncher(4105);
        } else {
            StagingCartStore.stage("EXTRA_STAGING_CART", new StagingCart(cart));
            ChargeActivity_.createIntentBuilder(getContext())
                    .setMoneyPayable(cart.totalDisplay)
                    .setMemberId(cartMemberData.getMemberId())
                    .setAllowSplit(cart.hasMultipleQuantity())
                    .setTableName(getTableName())
                    .startForResult(1026);
        }
    }

    @Override
    public void setOpenBillSetting(OpenBillSetting setting) {
        // A null setting is ignored, so the last loaded setting stays in effect.
        if (setting == null) {
            return;
        }
        this.openBillSetting = setting;
        updateTableLabel();
    }

    @Override
    public void setQrOrderEnabled(boolean enabled) {
        billSaveButtonUtil.setSaveWithQRCanVisible(enabled);
        qrPanel.setOnlineMode(enabled);
    }

    /**
     * The more-menu buttons are refreshed only if the menu exists; otherwise they pick up the flag
     * when the menu is first shown.
     */
    @Override
    public void setQueueNumberEnable(boolean enabled) {
        this.queueNumberEnabled = enabled;
        if (moreMenuPopup != null) {
            updateBillButtons();
        }
    }

    /**
     * Used after points are redeemed: the payable amount and redeemed money and points are passed
     * to charging, and split payment is turned off.
     */
    public void openChargeForItems(long memberId, BigDecimal redeemedMoney, BigDecimal moneyPayable, long redeemedPoints) {
        StagingCartStore.stage("EXTRA_STAGING_CART", new StagingCart(cart));
        ChargeActivity_.createIntentBuilder(getContext())
                .setMoneyPayable(moneyPayable)
                .setRedeemedPoints(redeemedPoints)
                .setRedeemedMoney(redeemedMoney)
                .setMemberId(memberId)
                .setAllowSplit(false)
                .setTableName(getTableName())
                .startForResult(1026);
    }

    public void setTakeAwayQueue(int queueNumber) {
        // Table management counts as off only when a setting is loaded and has either flag
        // cleared; with no setting, false is passed.
        boolean isTableManagementOff = this.openBillSetting != null && (!this.openBillSetting.enabled || !this.openBillSetting.tableManagementEnabled);
        hasTakeAwayInfo = false;
        takeAwayQueue = queueNumber;
        presenter.setTakeAwayOrderNo(queueNumber, isTableManagementOff);
    }

    @Override
    public void showCount(int count) {
        initOutdatedWarning();
        outdatedWarningView.setVisibility(View.VISIBLE);
        // A count of 0, or 2 and above, uses the plural text; exactly 1 uses the singular.
        if (count == 0 || count >= 2) {
            outdatedWarningText.setText(getResources().getString(R.string.oc_label_warning_delete_outdated_bill_plural, String.valueOf(count)));
        } else {
            outdatedWarningText.setText(getResources().getString(R.string.oc_label_warning_delete_outdated_bill_singular, String.valueOf(count)));
        }
    }

    /**
     * The stub is inflated on first use only. The keep button does nothing without a network,
     * apart from a toast; with one it hides the warning and selects the current cart.
     */
    private void initOutdatedWarning() {
        if (outdatedWarningView == null) {
            outdatedWarningView = ((ViewStub) findViewById(R.id.warning_outdated_bill)).inflate();
            outdatedWarningView.findViewById(R.id.oc_btn_keep_bill).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        DialogHelper2.showToastById(R.string.oc_error_network);
                        return;
                    }
                    outdatedWarningView.setVisibility(GONE);
                    presenter.onCartSelected(cart);
                }
            });
            outdatedWarningText = (OcTextView) outdatedWarningView.findViewById(R.id.oc_tv_warning);
        }
    }

    @Override
    public void showCart(Cart cart, boolean detail) {
        if (detail) {
            ((HomeActivity) getContext()).openCartDetail(cart);
        } else {
            ((HomeActivity) getContext()).openCartSummary(cart);
        }
    }

    /**
     * Does not touch a progress view: with table management on it returns HomeActivity to the home
     * screen, and otherwise it does nothing.
     */
    @Override
    public void hideProgress() {
        if (isOpenBillSetting()) {
            ((HomeActivity) getContext()).returnToHome();
        }
    }

    @Override
    public void setPrintEnabled(boolean isPrintEnabled) {
        // Sets only the visibility of actionView; its enabled state comes from
        // updateActionButtons.
        if (actionView != null) {
            actionView.setVisibility(isPrintEnabled ? VISIBLE : GONE);
        }
    }

    /**
     * The first flag shows or hides the member button; the second is stored for member selection
     * and submitCart.
     */
    @Override
    public void setButtonsEnabled(boolean showButtons, boolean isStagingMemberAllowed) {
        memberButton.setVisibility(showButtons ? VISIBLE : GONE);
        this.isStagingMemberAllowed = isStagingMemberAllowed;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        this.isActionEnabled = enabled;
        updateActionButtons();
    }

    /**
     * Both the more button and the save and pay buttons depend on this flag, so both are
     * refreshed.
     */
    @Override
    public void setBillEnabled(boolean enabled) {
        this.isBillEnabled = enabled;
        updateSendButton();
        updateBillState();
    }

    private void onTableNameSaved(String tableName) {
        presenter.createBillForClient(tableName);
    }

    private void onTakeAwaySaved(String name, int queueNumber, String note, int deliveryType) {
        presenter.createTakeAwayBill(name, queueNumber, note, deliveryType);
    }

    private void onTableSaved(TableRecord tableRecord, boolean finishActivity) {
        presenter.openDineInTable(tableRecord, finishActivity);
    }

    /**
     * This method and the three after it hand the panel itself to SettingViewUtils and return or
     * apply whatever it decides.
     */
    @Override
    public void setInProgress(boolean inProgress) {
        SettingViewUtils.setFeatureState(this, inProgress);
    }

    @Override
    public boolean isRefreshing() {
        return SettingViewUtils.isFeatureEnabled(this);
    }

    @Override
    public boolean isInProgress() {
        return SettingViewUtils.isFeatureActive(this);
    }

    @Override
    public void showError(Throwable throwable) {
        SettingViewUtils.showError(this, throwable);
    }

    /**
     * Static, so it holds no reference to the panel; rows are plain BillItemLayoutView instances.
     */
    private static class BillItemsAdapter extends OcRecyclerViewAdapterBase<BillItemData, BillItemView> {
        @Override
        protected BillItemView createItemView(ViewGroup parent, int viewType) {
            return BillItemLayoutView.create(parent.getContext());
        }
    }

    /**
     * These Void helpers exist to be passed as Bluetooth-permission callbacks; each forwards to
     * one presenter call and returns null.
     */
    private Void doOpenTableCart(TableRecord selectedTable) {
        presenter.openTableCart(selectedTable);
        return null;
    }

    private Void doSendOrder() {
        // A clean cart only prints the bill, while a cart with unsaved changes is saved and
        // printed.
        if (!cart.dirty) {
            presenter.printBill();
        } else {
            presenter.saveAndPrintCart();
        }
        return null;
    }

    private Void onPayment() {
        presenter.saveStagingCart();
        return null;
    }

    private Void doAddItemsToCart(DineType type, int tableNumber, String name, int customerCount, String note) {
        presenter.createDineInBill(type, tableNumber, name, customerCount, note);
        return null;
    }

    /**
     * Rows without a cart item compare equal to everything, and Collections.sort is stable, so
     * such rows keep their relative order. Others are ordered by ascending addTime.
     */
    private static int compareBillItems(BillItemData b1, BillItemData b2) {
        if (b1 == null || b2 == null
                || b1.cartItem == null || b2.cartItem == null) {
            return 0;
        } else {
            return Long.compare(b1.cartItem.addTime, b2.cartItem.addTime);
        }
    }

    /**
     * Returns Unit so it fits the Kotlin callback that PrintCodeButton expects; the null return is
     * never used here.
     */
    private Unit onQrCreate() {
        sendQrOrder();
        return null;
    }

    private Unit onQrCreateAction() {
        showCart(cart, false);
        return null;

    }

    /**
     * Nothing happens until the presenter has an open-bill setting. The order data is built from
     * the setting and the cart, labelled with the cart's table label, and bound by the QR
     * presenter.
     */
    private void sendQrOrder() {
        CompactSetting setting = presenter.getOpenBillSetting();
        if (setting == null) {
            return;
        }
        QrOrderData data = QrOrderData.CREATOR.fromSettingAndCart(setting, cart);
        data.setTableName(CartTableLabels.getTableLabel(getContext(), cart));
        qrPresenter.bindOrder(data);
    }

    private boolean isDineInSelected() {
        return getSelectedDineType() == DineType.DINE_IN.id;
    }

    /**
     * The bitmap is not shown; receiving an image only triggers printing of the QR code.
     */
    @Override
    public void showImage(Bitmap bitmap) {
        qrPresenter.printQrCode();
    }

    @Override
    public void showOrder(@NonNull QrOrderData data) {
    }

    @Override
    public void showEmptyCart() {
        if (outdatedWarningView != null && outdatedWarningView.getVisibility() == VISIBLE) {
            outdatedWarningView.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, not static, because it enables splitHeader on the panel. selectedCounts maps each
     * item's clientId to the units chosen for the new bill, and maxCount holds the total units of
     * the saved items.
     */
    private class SplitBillAdapter extends OcRecyclerViewAdapterBase<BillItemData, SplitBillItemView> {
        private int maxCount = 0;
        private final HashMap<String, Integer> selectedCounts = new HashMap<>();

        @Override
        protected SplitBillItemView createItemView(ViewGroup parent, int viewType) {
            SplitBillItemView v = SplitBillItemInflatedView.create(parent.getContext());
            // View type 1 is the extra footer row, which shows the no-discount tip and ignores
            // clicks.
            if (viewType == 1) { // footer row
                v.setItemClickListener(null);
                v.showNoDiscountTips();
                return v;
            }

            v.setItemClickListener(new SplitBillItemView.ItemClickListener() {

                @Override
                public void onItemUnselected(String clientId) {
                    selectedCounts.remove(clientId);
                    setConfirmEnabled(isPartiallySelected());
                }

                @Override
                public void onItemSelected(String clientId, int count) {
                    selectedCounts.put(clientId, count);
                    setConfirmEnabled(isPartiallySelected());
                }
            });
            return v;
        }

        /**
         * True only when the selection is partial. For example, with 5 units, {a:2, b:1} gives 3
         * and enables confirm, while {a:5} does not. It is also false once the number of selected
         * lines reaches maxCount, so with 2 units, two lines of 1 each give false.
         */
        private boolean isPartiallySelected() {
            if (selectedCounts.isEmpty() || selectedCounts.size() >= maxCount) {
                return false;
            }

            int count = 0;
            for (Integer value : selectedCounts.values()) {
                count += value;
            }
            return count < maxCount && count > 0;
        }

        /**
         * Returns null for the footer position instead of reading past the list.
         */
        @Override
        public BillItemData getItem(int position) {
            if (position >= items.size()) return null;
            return super.getItem(position);
        }

        @Override
        public void onBindViewHolder(OcViewWrapper<BillItemData, SplitBillItemView> v, int position) {
            BillItemData item = getItem(position);
            v.getView().setTag(null);

            if (item != null && item.cartItem != null && selectedCounts.containsKey(item.cartItem.clientId)) {
                v.getView().setSelectedAndAmount(true, selectedCounts.get(item.cartItem.clientId));
            } else {
                v.getView().setSelectedAndAmount(false, 1);
            }

            super.onBindViewHolder(v, position);
        }

        @Override
        public int getItemCount() {
            // Always one more than the items, for the footer row.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position >= items.size() ? 1 : 0;
        }

        /**
         * Changing the total also clears the selection and the items, so setSplitMode(false)
         * leaves the adapter empty.
         */
        public void setMaxCount(int maxCount) {
            selectedCounts.clear();
            this.maxCount = maxCount;
            clearItems();
        }

        public void setConfirmEnabled(boolean enabled) {
            splitHeader.setEnabled(enabled);
        }

        public HashMap<String, Integer> getSelectedCounts() {
            return selectedCounts;
        }
    }

    /**
     * Split mode has no flag of its own; it is read from splitModeView's visibility, which
     * setSplitMode sets.
     */
    public boolean isSplitMode() {
        return splitModeView.getVisibility() == VISIBLE;
    }

    /**
     * Checks only tableManagementEnabled. setTakeAwayQueue and updateTableLabel also look at the
     * enabled flag.
     */
    public boolean isOpenBillSetting() {
        return openBillSetting != null && openBillSetting.tableManagementEnabled;
    }

    public boolean isNotOpen() {
        return !cart.isNew();
    }

    /**
     * Saved items need a delete reason first and are kept in pendingRemoveItem until it arrives.
     * Staging items are removed at once by passing a null add-on.
     */
    private void removeBillItem(BillItemData data) {
        if (null == data || null == data.cartItem) {
            return;
        }
        if (!data.isStaging) {
            this.pendingRemoveItem = data.cartItem;
            DeleteReasonActivity_
                    .intentBuilder(getContext())
                    .withDeleteConfirmation(R.string.oc_button_confirm_remove_item)
                    .startForResult(1006);
        } else {
            // remove staging item
            this.presenter.updateCartItem(data.cartItem, null);
        }
    }

    /**
     * Dismisses the dialog and then adds a bill to the current table, as the clean-cart path does.
     */
    private void onDiscardConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        presenter.onMoreButtonAddBill(cart);
    }

    /**
     * Pushes the current queue number to the presenter again, which also clears hasTakeAwayInfo.
     */
    public void reapplyTakeAway() {
        setTakeAwayQueue(takeAwayQueue);
    }

    void exitSplitMode() {
        setSplitMode(false);
    }

    @SuppressLint("MissingPermission")
    public void applyCartChange(Cart oldCart, Cart newCart, boolean notifyChange) {
        // The presenter takes the new cart first and the old cart second, the reverse of this
        // method's parameters.
        presenter.printCartDiff(newCart, oldCart, notifyChange);
    }

    @Override
    public void onRefresh() {
        // Shows the printing-time limit toast and nothing else.
        DialogHelper2.showToastById(R.string.oc_error_out_of_limit_printing_time);
    }

    @Override
    protected void onAttachedToWindow() {
        Logger2.debug(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Nothing is set up when the shop component is unavailable. The presenters stay null in
        // that case.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        // The presenters are created and injected only once and reused across attachments, while
        // the three loads run on every attach.
        if (presenter == null) {
            presenter = new BillPanelPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
        }
        if (qrPresenter == null) {
            qrPresenter = new OnlineOrderQrCodePresenter(this);
            OchaApp.getInstance().getHostComponent().injectQrPresenter(qrPresenter);
        }
        presenter.loadShopSettings();
        presenter.loadPrinterSettings();
        presenter.loadStagingCart();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger2.debug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Popups are dismissed, the presenter is told to clean up and the duration ticker is
        // stopped. The presenter reference is kept, so the next attach reuses it.
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (dineTypePopup != null) {
            dineTypePopup.dismiss();
        }
        if (customerPopup != null) {
            customerPopup.dismiss();
        }
        if (durationSubscription != null && !durationSubscription.isUnsubscribed()) {
            durationSubscription.unsubscribe();
        }
    }

    /**
     * When more than a day has passed, a day count is shown and no ticker runs: 90,000 s shows 1
     * day. Otherwise any running ticker is stopped and a new one starts.
     */
    private void updateDurationLabel() {
        long time = TimeUtils.currentTimeSeconds() - cart.clientTime;
        if (time > 24 * 60 * 60) {
            int day = (int) (time / (24 * 60 * 60));
            if (day == 1) {
                durationText.setText(getContext().getString(R.string.oc_label_x_day_singular, 1));
            } else {
                durationText.setText(getContext().getString(R.string.oc_label_x_day_plural, day));
            }
            return;
        }
        if (durationSubscription != null && !durationSubscription.isUnsubscribed()) {
            durationSubscription.unsubscribe();
        }
        startDurationTimer(cart.clientTime);
    }

    void openBillNotes() {
        if (cart == null) return;

        BillNotesActivity_
                .intent(getContext())
                .note(cart.newNote == null ? cart.note : cart.newNote)
                .build();
    }

    /**
     * The leftover seconds into the current minute set the first delay. For example, 3,725 s
     * elapsed leaves 5 s after removing the hour and minutes, so the first update comes after 55 s
     * and then every 60 s.
     */
    private void startDurationTimer(long startTime) {
        long time = TimeUtils.currentTimeSeconds() - startTime;
        if (time > 24 * 60 * 60) {
            return;
        }

        long hour = 0;
        if (time >= 60 * 60) {
            hour = time / (60 * 60);
            time = time - hour * (60 * 60);
        }

        if (time >= 60) {
            time = time - time / 60 * 60;
        }

        durationText.setText(formatDuration(startTime));
        // first update on the next full minute, then once a minute
        long delay = 60 - time;
        // Ticks emitted faster than they are handled are dropped, and updates run on the main
        // thread because they set text.
        durationSubscription = Observable.interval(delay, 60, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        durationText.setText(formatDuration(startTime));
                    }
                });
    }

    /**
     * Splits elapsed seconds into hours and minutes: 3,725 s gives 1 hour and 2 minutes, shown as
     * the singular hour text plus the plural "02" minute text. Minutes of 0 or 1 use the singular
     * form, under an hour only minutes are shown, and more than a day shows days.
     */
    private static String formatDuration(long startTime) {
        long minute = 0;
        long hour = 0;

        long time = TimeUtils.currentTimeSeconds() - startTime;
        // Exactly 86,400 s is not over a day, so it shows as 24 hours.
        if (time > 24 * 60 * 60) {
            int day = (int) (time / (24 * 60 * 60));
            if (day == 1) {
                return AppContextProvider.getFormattedString(R.string.oc_label_x_day_singular, 1);
            } else {
                return AppContextProvider.getFormattedString(R.string.oc_label_x_day_plural, day);
            }
        }

        if (time >= 60 * 60) {
            hour = time / (60 * 60);
            time = time - hour * (60 * 60);
        }

        if (time >= 60) {
            minute = time / 60;
        }

        String hourStr = "";
        if (hour == 1) {
            hourStr = AppContextProvider.getFormattedString(R.string.oc_label_x_hour_singular_string, "01");
        } else if (hour > 0) {
            hourStr = AppContextProvider.getFormattedString(R.string.oc_label_x_hour_plural_string, String.format("%02d", hour));
        }

        String minuteStr = "";
        if (minute <= 1) {
            minuteStr = AppContextProvider.getFormattedString(R.string.oc_label_x_min_singular_string, String.format("%02d", minute));
        } else {
            minuteStr = AppContextProvider.getFormattedString(R.string.oc_label_x_min_plural_string, String.format("%02d", minute));
        }
        if (hour == 0) {
            return minuteStr;
        } else {
            return hourStr + " " + minuteStr;
        }
    }

    /**
     * actionView follows canEditActions. For new carts, QR printing is allowed only for dine-in.
     * The QR icon follows isActionEnabled once a QR URL exists and stays enabled until then.
     */
    private void updateActionButtons() {
        if (actionView != null) {
            actionView.setEnabled(canEditActions());
        }

        if (qrPanel == null) return;
        if (cart != null && cart.isNew()) {
            qrPanel.setPrintPermission(cart.dineType == DineType.DINE_IN.id);
            if (!StringUtils.isEmpty(cart.qrCodeUrl))
                qrPanel.setIconEnabled(isActionEnabled);
            else
                qrPanel.setIconEnabled(true);
        }


    }

    private void updateMemberButton() {
        // With a staging member, info is loaded only when the button already shows something other
        // than the default member label. Otherwise an enabled cart member is loaded, and in all
        // other cases the button is reset.
        if (cart.stagingMember != null) {
            if (!memberButton.getText().equals(getContext().getString(R.string.oc_label_member))) {
                presenter.loadMemberInfo(cart.stagingMember.getMemberId());
            }
            return;
        }

        CartMemberData member = cart.member;
        if (member != null && member.enabled) {
            presenter.loadMemberInfo(member.getMemberId());
        } else {
            memberButton.setText(R.string.oc_label_member);
            memberButton.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_more_button_text));
            memberButton.setSelected(false);
            memberButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cart_member_normal, 0, 0, 0);
        }
    }

    /**
     * Builds the rows in this order: enabled saved items, sorted and grouped; a separator and the
     * enabled staging items; then summary rows for discounts, included tax, service charge,
     * surcharges, added tax and rounding. Summary rows appear only when non-empty or nonzero.
     */
    private void refreshBillItems() {
        Logger2.info(TAG, "refresh bill");
        if (cart.cartItems != null) {
            // Sorts the cart's own list in its natural order, so the cart is reordered as well as
            // the rows.
            Collections.sort(cart.cartItems);
            for (CartItem item : cart.cartItems) {
                if (item.enabled) {
                    BillItemData data = new BillItemData();
                    data.type = BillItemData.BillItemType.ITEM;
                    data.cartItem = item;
                    data.isStaging = false;
                    data.appType = item.appType;
                    billItems.add(data);
                }
            }
        }
        // Grouping runs before staging items are appended, so only saved items get group headers.
        groupBillItems();
        if (cart.stagingItems != null && !cart.stagingItems.isEmpty()) {
            if (!billItems.isEmpty()) {
                // The last saved row hides its amount when the separator follows it.
                billItems.get(billItems.size() - 1).showAmount = false;
                BillItemData separator = new BillItemData();
                separator.type = BillItemData.BillItemType.SEPARATOR;
                billItems.add(separator);
            }
            for (CartItem item : cart.stagingItems) {
                if (item.enabled) {
                    BillItemData data = new BillItemData();
                    data.type = BillItemData.BillItemType.ITEM;
                    data.cartItem = item;
                    data.isStaging = true;
                    billItems.add(data);
                }
            }
        }
        List<?> discounts = cart.getAppliedDiscounts();
        if (discounts != null && !discounts.isEmpty()) {
            BillItemData data = new BillItemData();
            data.type = BillItemData.BillItemType.DISCOUNT;
            data.label = getContext().getString(R.string.oc_label_discounts);
            // When there is more than one discount, the count is appended in parentheses to the
            // label; surcharges do the same below.
            if (discounts.size() > 1) {
                data.label = data.label + "(" + discounts.size() + ")";
            }
            data.amount = cart.discountsDisplay;
            billItems.add(data);
        }
        if (cart.includedTaxDisplay != null && cart.includedTaxDisplay.compareTo(BigDecimal.ZERO) != 0) {
            BillItemData data = new BillItemData();
            data.type = BillItemData.BillItemType.TAX;
            data.label = getContext().getString(R.string.oc_label_tax_included);
            data.amount = cart.includedTaxDisplay;
            billItems.add(data);
        }
        if (cart.addedServiceChargeDisplay != null && cart.addedServiceChargeDisplay.compareTo(BigDecimal.ZERO) != 0) {
            BillItemData data = new BillItemData();
            data.type = BillItemData.BillItemType.SERVICE_CHARGE;
            data.label = getContext().getString(R.string.oc_label_service_charge);
            data.amount = cart.addedServiceChargeDisplay;
            billItems.add(data);
        }
        List<?> surcharges = cart.getActiveExtraFees();
        if (surcharges != null && !surcharges.isEmpty()) {
            BillItemData data = new BillItemData();
            data.type = BillItemData.BillItemType.SURCHARGE;
            data.label = getContext().getString(R.string.oc_label_surcharges);
            if (surcharges.size() > 1) {
                data.label = data.label + "(" + surcharges.size() + ")";
            }
            data.amount = cart.extraFeeDisplay;
            billItems.add(data);
        }
        if (cart.addedTaxDisplay != null && cart.addedTaxDisplay.compareTo(BigDecimal.ZERO) != 0) {
            BillItemData data = new BillItemData();
            data.type = BillItemData.BillItemType.TAX_INCLUDED;
            data.label = getContext().getString(R.string.oc_label_tax);
            data.amount = cart.addedTaxDisplay;
            billItems.add(data);
        }
        if (cart.roundingDisplay != null && cart.roundingDisplay.compareTo(BigDecimal.ZERO) != 0) {
            BillItemData data = new BillItemData();
            data.type = BillItemData.BillItemType.ROUNDING;
            data.label = getContext().getString(R.string.oc_title_rounding);
            data.amount = cart.roundingDisplay;
            billItems.add(data);
        }
        if (moreMenuPopup != null) {
            updateBillButtons();
        }
        if (kitchenButton != null) {
            kitchenButton.setVisibility(isOpenBillVisible && cart != null && cart.hasItems(false) ? VISIBLE : GONE);
        }
        if (cart.isNew()) {
            clearAllButton.setText(R.string.oc_button_revert_all);
        } else {
            clearAllButton.setText(R.string.oc_label_clear_all);
        }
        // Revert is enabled only for a dirty cart that is either revertable or has an edited note
        // that differs from the saved one. A dirty cart whose only change is an unchanged note
        // stays disabled.
        boolean canRevert = (cart.revertable || (cart.newNote != null && !cart.newNote.equals(cart.note))) && cart.dirty;
        clearAllButton.setEnabled(canRevert);
        if (clearAllButton.isEnabled()) {
            clearAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_revert, 0, 0, 0);
        } else {
            clearAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_revert_disable, 0, 0, 0);
        }
        updateActionButtons();
        billItemsAdapter.setItems(billItems);
        billItemsAdapter.notifyDataSetChanged();
        swipeHelper.resetActivePosition();
        billList.smoothScrollToPosition(billItemsAdapter.getItemCount());
        updateBillState();
        updateSendButton();
    }

    /**
     * Sorts by addTime and puts a numbered header before each run of equal times. For example,
     * times 10, 10, 20 become [H1, a, b, H2, c]. Each header takes its app type from the first row
     * of its run, and rows without a cart item are dropped. On an exception the error is logged
     * and the list is left as it was.
     */
    private void groupBillItems() {
        if (billItems != null && !billItems.isEmpty()) {
            try {
                // items added at the same time form a group headed by a numbered header row
                Collections.sort(billItems, (data1, data2) -> compareBillItems(data1, data2));
                List<BillItemData> grouped = new ArrayList<>(billItems.size() * 2);
                long lastAddTime = -1L;
                int groupNumber = 0;
                for (BillItemData data : billItems) {
                    if (data != null) {
                        if (data.cartItem == null) {
                            continue;
                        }
                        long addTime = data.cartItem.addTime;
                        if (addTime != lastAddTime) {
                            groupNumber++;
                            grouped.add(BillItemData.createAppTypeItem(data.appType, groupNumber));
                            lastAddTime = addTime;
                        }
                        grouped.add(data);
                    }
                }
                billItems = grouped;
            } catch (Exception e) {
                Logger2.logException(TAG, e);
            }
        }
    }

    /**
     * Only controls the more button: it shows when the cart has a table, staged table, table
     * number, staging items or saved items, and split mode is off.
     */
    public void updateSendButton() {
        boolean hasContent;
        if (cart != null) {
            hasContent = cart.hasTable() || cart.hasStagingTable() || cart.tableNumber != 0 || cart.hasStagingItems()
                    || (cart.cartItems != null && !cart.cartItems.isEmpty());
        } else {
            hasContent = false;
        }
        moreButton.setVisibility(hasContent && !isSplitMode() ? VISIBLE : GONE);
    }

    /**
     * Does nothing in split mode. Without a cart it hides the save, split header and pay controls.
     */
    public void updateBillState() {
        if (isSplitMode()) {
            return;
        }
        updateActionButtons();
        if (cart == null) {
            billSaveButtonUtil.setSaveVisibility(GONE);
            splitHeader.setVisibility(GONE);
            payButton.setVisibility(GONE);
            return;
        }
        boolean canCharge = PermissionChecker.hasPermission(UserAction.CHARGE);
        // Saving is possible for new carts, and for saved carts that are dirty and have staging
        // items. The save buttons stay enabled for dine-in regardless.
        boolean canSave = cart.isNew() || (cart.dirty && cart.hasStagingItems());
        boolean tableManagement = isOpenBillSetting();
        boolean payable = cart.isReadyToPay();
        billSaveButtonUtil.setSaveVisibility(isBillEnabled ? VISIBLE : GONE);
        billSaveButtonUtil.setEnabled(isDineInSelected() || canSave);
        splitHeader.setVisibility(GONE);
        payButton.setVisibility(canCharge ? VISIBLE : GONE);
        payButton.setEnabled(canCharge && payable);
        if (!isBillEnabled) {
            return;
        }
        // With bills enabled but table management off, save and pay appear only when there is
        // something to save; otherwise splitHeader appears in their place.
        if (!tableManagement) {
            billSaveButtonUtil.setShowSave(false);
            billSaveButtonUtil.setSaveVisibility(canSave ? VISIBLE : GONE);
            payButton.setVisibility(canSave ? VISIBLE : GONE);
            splitHeader.setVisibility(canSave ? GONE : VISIBLE);
        }
    }

    /**
     * The flag shows the separate save button, and its negation marks the QR panel's cart as
     * ready.
     */
    public void setIsNewCart(boolean isNewCart) {
        billSaveButtonUtil.setShowSave(isNewCart);
        qrPanel.setCartReady(!isNewCart);
    }

    /**
     * Writes the tag and icon that getSelectedDineType reads. Saving with QR and QR printing are
     * offered only for dine-in.
     */
    public void setIsTakeAway(boolean isTakeAway) {
        Logger2.info(TAG, "setIsTakeAway: " + isTakeAway);
        if (isTakeAway) {
            dineTypeIcon.setTag(DineType.TAKE_AWAY.id);
            dineTypeIcon.setImageResource(R.drawable.cart_ic_take_away);
        } else {
            dineTypeIcon.setTag(DineType.DINE_IN.id);
            dineTypeIcon.setImageResource(R.drawable.cart_ic_dine_in);
        }
        billSaveButtonUtil.setSaveWithQRVisible(!isTakeAway);
        qrPanel.setPrintPermission(!isTakeAway);
    }

    public void updateDeleteButton() {
        if (deleteBillButton != null) {
            deleteBillButton.setVisibility(canDeleteBill() ? VISIBLE : GONE);
        }
    }

    /**
     * Has the same 128-line limit as the other save paths. A take-away cart that is not yet saved
     * and has no stored info first goes to the take-away screen in charge mode.
     */
    void submitCart() {
        if (cart.countEnabledItems() > 128L) {
            DialogHelper2.showToastWithIcon(getContext().getString(R.string.oc_error_save_cart_with_many_item_lines, 128), 2131231371);
            return;
        }
        payButton.setEnabled(false);
        if (!hasTakeAwayInfo && cart != null && cart.dineType == DineType.TAKE_AWAY.id && !cart.isNew()) {
            TakeAwayActivity_
                    .builder(getContext())
                    .setNeedSaveBill(false)
                    .setCharge(true)
                    .setTakeAwayName(takeAwayName)
                    .setQueueNumber(takeAwayQueue)
                    .setNote(cart.newNote == null ? cart.note : cart.newNote)
                    .setDeliveryProvider(cart.provider)
                    .createLauncher(1014);
            return;
        }
        String tableName = getTableName();
        // When a pre-check is needed, charging starts only from onNext. onCompleted and onError
        // hide progress and re-enable the pay button. On the direct path below, both stay as set
        // here until later callbacks change them.
        if (presenter.needsPreCheck()) {
            presenter.runPreCheck(getContext(), new Subscriber<PreCheckResult>() {
                @Override
                public void onNext(PreCheckResult result) {
                    setProgressVisible(true);
                    // A cart with an active member and points allowed loads member points, and
                    // setMemberPointInfo later chooses between redeem and charge. Otherwise a copy
                    // of the cart is staged and charging starts directly.
                    if (cart.hasActiveMember() && isStagingMemberAllowed) {
                        CartMemberData member = cart.hasStagingMember() ? cart.stagingMember : cart.member;
                        if (member.getMemberId() != null) {
                            presenter.loadMemberPoint(member.getMemberId());
                        }
                    } else {
                        StagingCartStore.stage("EXTRA_STAGING_CART", new StagingCart(cart));
                        ChargeActivity_.createIntentBuilder(getContext())
                                .setMoneyPayable(cart.totalDisplay)
                                .setAllowSplit(cart.hasMultipleQuantity())
                                .setTableName(tableName)
                                .startForResult(1026);
                    }
                }

                @Override
                public void onCompleted() {
                    setProgressVisible(false);
                    payButton.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    setProgressVisible(false);
                    payButton.setEnabled(true);
                }
            });
            return;
        }
        setProgressVisible(true);
        if (cart.hasActiveMember() && isStagingMemberAllowed) {
            CartMemberData member = cart.hasStagingMember() ? cart.stagingMember : cart.member;
            if (member.getMemberId() != null) {
                presenter.loadMemberPoint(member.getMemberId());
            }
        } else {
            StagingCartStore.stage("EXTRA_STAGING_CART", new StagingCart(cart));
            ChargeActivity_.createIntentBuilder(getContext())
                    .setMoneyPayable(cart.totalDisplay)
                    .setAllowSplit(cart.hasMultipleQuantity())
                    .setTableName(tableName)
                    .startForResult(1026);
        }
    }

    /**
     * Opens the take-away screen without saving, and only for carts that are not yet saved.
     */
    void openTakeAway() {
        if (clickThrottle.isThrottled()) return;

        if (!cart.isNew()) {
            TakeAwayActivity_
                    .builder(getContext())
                    .setNeedSaveBill(false)
                    .setTakeAwayName(takeAwayName)
                    .setQueueNumber(takeAwayQueue)
                    .setNote(cart.newNote == null ? cart.note : cart.newNote)
                    .setDeliveryProvider(cart.provider)
                    .createLauncher(1014);
        }
    }

    private void initMoreMenu() {
        // Built only after layout gives the panel a width. The popup is 260 dp wide, so at density
        // 2 it is 520 px, a width toggleBillMenu uses to align its right edge.
        if (moreMenuPopup == null && getWidth() > 0) {
            View updatedMenuView = LayoutInflater.from(getContext()).inflate(R.layout.ocha_view_menu_bill, null);
            kitchenButton = (OcTextView) updatedMenuView.findViewById(R.id.oc_btn_kitchen);
            kitchenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"MissingPermission"})
                public void onClick(View v) {
                    OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", null, "send_kitchen");
                    moreMenuPopup.dismiss();
                    PermissionUtils.requestBluetoothScan((HomeActivity) getContext(), () -> sendKitchen(), null);
                }
            });

            moveTableButton = (OcTextView) updatedMenuView.findViewById(R.id.oc_btn_move_table);

            moveTableButton.setOnClickListener(this::onMoveTableClick);

            deleteBillButton = (OcTextView) updatedMenuView.findViewById(R.id.oc_btn_delete_bill);

            deleteBillButton.setOnClickListener(this::onDeleteBillClick);

            startTimeLayout = updatedMenuView.findViewById(R.id.oc_start_time_layout);
            startTimeText = (OcTextView) updatedMenuView.findViewById(R.id.oc_text_start_time);

            durationLayout = updatedMenuView.findViewById(R.id.oc_duration_layout);
            durationText = (OcTextView) updatedMenuView.findViewById(R.id.oc_text_duration);

            addToTableButton = (OcTextView) updatedMenuView.findViewById(R.id.oc_btn_add_bill_to_current_table);

            addToTableButton.setOnClickListener(this::onAddToCurrentTableClick);

            splitBillButton = (OcTextView) updatedMenuView.findViewById(R.id.oc_btn_split_bill);
            splitBillButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreMenuPopup.dismiss();
                    // Splitting needs a cart with multiple quantity. A dirty cart must confirm
                    // discarding first, and the split starts only when the presenter's cart update
                    // emits; a database error shows a toast instead.
                    if (cart == null || !cart.hasMultipleQuantity()) return;

                    if (cart.dirty) {
                        DialogHelper2.showDialog(new MaterialDialog.Builder(getContext())
                                .content(R.string.oc_label_discard_unsave_changes_msg)
                                .positiveText(R.string.oc_button_discard)
                                .negativeText(R.string.oc_button_cancel)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        presenter.subscribeCartUpdate(new Subscriber<StagingCart>() {
                                            @Override
                                            public void onNext(StagingCart stagingCart) {
                                                splitItems();
                                            }

                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                DialogHelper2.showToastById(R.string.oc_error_database);
                                            }
                                        });
                                    }
                                }).build());
                        return;
                    }

                    splitItems();
                }

                // Takes only the rows before the separator, which are the saved items, and totals
                // their units. Two lines of 2 and 3 give maxCount 5, and split mode starts only if
                // at least one item row was found.
                private void splitItems() {
                    List<BillItemData> items = billItemsAdapter.getItems();
                    if (items == null || items.size() < 1)
                        return;

                    List<BillItemData> splitItems = new ArrayList<>();
                    int totalCount = 0;
                    for (BillItemData item : items) {
                        if (item.type == BillItemData.BillItemType.SEPARATOR) {
                            break;
                        } else if (item.type == BillItemData.BillItemType.ITEM && item.cartItem != null) {
                            splitItems.add(item);
                            totalCount += item.cartItem.quantity;
                        }
                    }
                    if (!splitItems.isEmpty()) {
                        splitAdapter.setMaxCount(totalCount);
                        splitAdapter.setItems(splitItems);
                        billList.setAdapter(splitAdapter);
                        setSplitMode(true);
                    }
                }
            });

            mergeBillButton = (OcTextView) updatedMenuView.findViewById(R.id.oc_btn_merge_bill);
            mergeBillButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreMenuPopup.dismiss();
                    // Merging is offered for new carts only. Unsaved changes must be discarded
                    // first, and an active discount or surcharge triggers a warning that the user
                    // must accept.
                    if (cart == null || !cart.isNew())
                        return;

                    if (cart.dirty) {
                        DialogHelper2.showDialog(new MaterialDialog.Builder(getContext())
                                .content(R.string.oc_label_discard_unsave_changes_msg)
                                .positiveText(R.string.oc_button_discard)
                                .negativeText(R.string.oc_button_cancel)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        presenter.subscribeCartUpdate(new Subscriber<StagingCart>() {
                                            @Override
                                            public void onNext(StagingCart stagingCart) {
                                                MergeCartSelectActivity_.createIntentBuilder(getContext()).build();
                                            }

                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                DialogHelper2.showToastById(R.string.oc_error_database);
                                            }
                                        });
                                    }
                                }).build());
                        return;
                    }
                    List<CartExtraFee> surcharges = cart.getActiveExtraFees();
                    if (cart.hasActiveDiscount() || (surcharges != null && !surcharges.isEmpty())) {
                        DialogHelper2.showDialog(new MaterialDialog.Builder(getContext())
                                .content(R.string.oc_label_merge_no_discount_tips)
                                .positiveText(R.string.oc_button_yes)
                                .negativeText(R.string.oc_button_no)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        MergeCartSelectActivity_.createIntentBuilder(getContext()).build();
                                    }
                                }).build());
                        return;
                    }

                    MergeCartSelectActivity_.createIntentBuilder(getContext()).build();
                }
            });

            billNotesButton = (OcTextView) updatedMenuView.findViewById(R.id.oc_btn_bill_notes);
            billNotesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreMenuPopup.dismiss();
                    BillNotesActivity_
                            .intent(getContext())
                            .note(cart.newNote == null ? cart.note : cart.newNote)
                            .build();
                }
            });

            lastDivider = updatedMenuView.findViewById(R.id.last_divider);

            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
            }
            // The transparent background and outside-touch setting let a tap outside close the
            // menu, as in the other two popups.
            moreMenuPopup = new PopupWindow(updatedMenuView, (int) (260 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            moreMenuPopup.setFocusable(true);
            moreMenuPopup.setOutsideTouchable(true);
            moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
            DialogHelper2.setImmersiveMode(moreMenuPopup.getContentView());
        }
    }

    /**
     * Sets which menu entries appear. Move table shows for a saved cart with a staged table or a
     * new dine-in cart. Delete shows per canDeleteBill, and add-to-table shows for new carts with
     * a table under table management.
     */
    private void updateBillButtons() {
        if (cart == null) {
            return;
        }

        boolean openBill = cart.isNew();
        boolean splitButton = (!openBill && cart.hasStagingTable()) || (openBill && cart.dineType == DineType.DINE_IN.id);
        moveTableButton.setVisibility(splitButton ? VISIBLE : GONE);
        deleteBillButton.setVisibility(canDeleteBill() ? VISIBLE : GONE);

        addToTableButton.setVisibility(isOpenBillSetting() && openBill && (cart.hasTable() || cart.tableNumber > 0) ? VISIBLE : GONE);

        // The start time and live duration rows appear only when the setting asks for duration and
        // the cart is new.
        if (openBillSetting != null && openBillSetting.showDuration && cart.isNew()) {
            lastDivider.setVisibility(openBill ? VISIBLE : GONE);
            startTimeLayout.setVisibility(openBill ? VISIBLE : GONE);
            durationLayout.setVisibility(openBill ? VISIBLE : GONE);
            // clientTime is in seconds, so it is multiplied by 1000 for the millisecond formatter.
            startTimeText.setText(DateTimeUtils.format(DialogHelper2.dateTimeDashFormat, cart.clientTime * 1000L));
            updateDurationLabel();
        } else {
            lastDivider.setVisibility(View.GONE);
            startTimeLayout.setVisibility(GONE);
            durationLayout.setVisibility(GONE);
        }

        // Split and merge both need table management, a new cart, no active member, no delivery
        // provider, and either dine-in or queue numbers turned off. Split also needs a line with
        // more than one unit.
        if (isOpenBillSetting() && cart.isNew() && cart.hasMultipleQuantity() && !cart.hasActiveMember() && (cart.dineType == DineType.DINE_IN.id || !queueNumberEnabled)
                && cart.provider == DeliveryProvider.DELIVERY_PROVIDER_NA.id) {
            splitBillButton.setVisibility(View.VISIBLE);
        } else {
            splitBillButton.setVisibility(View.GONE);
        }

        if (isOpenBillSetting() && cart.isNew() && !cart.hasActiveMember() && (cart.dineType == DineType.DINE_IN.id || !queueNumberEnabled)
                && cart.provider == DeliveryProvider.DELIVERY_PROVIDER_NA.id) {
            mergeBillButton.setVisibility(View.VISIBLE);
        } else {
            mergeBillButton.setVisibility(View.GONE);
        }

    }

    /**
     * Only new carts can be deleted, and only by users whose HomeActivity grants the delete-bill
     * permission.
     */
    private boolean canDeleteBill() {
        return cart != null && cart.isNew() && ((HomeActivity) getContext()).hasPermission(PermissionType.ORDER_DELETE_BILL);
    }

    // dine type

    private void initDineTypeMenu() {
        // Built only once the panel has a width, at 160 dp wide. Each option dismisses the menu,
        // updates the icon tag, then tells the presenter, in that order, because onDineTypeChanged
        // reads the tag.
        if (dineTypePopup == null && getWidth() > 0) {
            View dineTypeMenu = LayoutInflater.from(getContext())
                    .inflate(R.layout.ocha_view_menu_dine_type, null);

            OcTextView dineIn = (OcTextView) dineTypeMenu.findViewById(R.id.oc_dine_in);
            dineIn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dineTypePopup.dismiss();
                    setIsTakeAway(false);
                    onDineTypeChanged();
                }
            });

            OcTextView takeAway = (OcTextView) dineTypeMenu.findViewById(R.id.oc_take_away);
            takeAway.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dineTypePopup.dismiss();
                    setIsTakeAway(true);
                    onDineTypeChanged();
                }
            });

            if (dineTypePopup != null) {
                dineTypePopup.dismiss();
            }
            dineTypePopup = new PopupWindow(dineTypeMenu, (int) (160 * getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dineTypePopup.setFocusable(true);
            dineTypePopup.setOutsideTouchable(true);
            dineTypePopup.setBackgroundDrawable(new ColorDrawable(0));

            dineTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dropdownArrow.setImageResource(R.drawable.cart_ic_dropdown_down_small);
                }
            });
            DialogHelper2.setImmersiveMode(dineTypePopup.getContentView());
        }
    }

    private void initCustomerPopup() {
        // Built only once the panel has a width. A tap on the popup backdrop dismisses it, the
        // delete key removes the last character, and each digit key goes through onNumberPadClick.
        if (customerPopup == null && getWidth() > 0) {
            View customerMenuView = LayoutInflater.from(getContext()).inflate(R.layout.ocha_view_no_customer, null);
            customerMenuView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    customerPopup.dismiss();
                }
            });
            customerInput = (OcTextView) customerMenuView.findViewById(R.id.oc_input_no_customer);
            customerInput.setText("");
            OcButton done = (OcButton) customerMenuView.findViewById(R.id.oc_btn_done);

            done.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    customerPopup.dismiss();
                    String guestStr = customerInput.getText().toString();
                    // Empty text and "0" both save as 1, so at least one guest is stored. For
                    // example, "12" saves 12 and shows "12", and "5" shows "05".
                    int guest = !StringUtils.isEmpty(guestStr) ? Integer.valueOf(guestStr) : 1;
                    guest = guest == 0 ? 1 : guest;
                    presenter.setCustomerCount(guest);
                    customerCountView.setText(String.format(Locale.getDefault(), "%02d", guest));
                }
            });

            ImageView del = (ImageView) customerMenuView.findViewById(R.id.oc_btn_del);
            del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = customerInput.getText().toString();
                    if (!StringUtils.isEmpty(value)) {
                        value = value.substring(0, value.length() - 1);
                        customerInput.setText(value);
                    }
                }
            });

            OcTextView amount1 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_1);
            amount1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount2 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_2);
            amount2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount3 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_3);
            amount3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount4 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_4);
            amount4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount5 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_5);
            amount5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount6 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_6);
            amount6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount7 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_7);
            amount7.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount8 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_8);
            amount8.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount9 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_9);
            amount9.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            OcTextView amount0 = (OcTextView) customerMenuView.findViewById(R.id.oc_amount_0);
            amount0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNumberPadClick(view);
                }
            });

            if (customerPopup != null) {
                customerPopup.dismiss();
            }

            customerPopup = new PopupWindow(customerMenuView, (int) (260 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            customerPopup.setFocusable(true);
            customerPopup.setOutsideTouchable(true);
            customerPopup.setBackgroundDrawable(new ColorDrawable(0));
            customerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    customerCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_ic_dropdown_down_small, 0);
                }
            });
            DialogHelper2.setImmersiveMode(customerPopup.getContentView());
        }
    }

    /**
     * Each key's tag holds its digit as a string. The first press after the popup opens replaces
     * the text, and later presses append. The result is kept between 1 and 99: "12" then 3 gives
     * "123", which becomes 99, and a first press of 0 becomes 1.
     */
    private void onNumberPadClick(View view) {
        if (view.getTag() == null) {
            return;
        }

        String value = (String) view.getTag();
        int amount1 = Integer.valueOf(value);
        if (amount1 >= 0 && amount1 <= 9) {
            String previous;
            if (isFirstDigit) {
                isFirstDigit = false;
                previous = "";
            } else {
                previous = customerInput.getText().toString();
            }
            String newvalue = previous + String.valueOf(amount1);

            // customer count is kept between 1 and 99
            int nvalue = !StringUtils.isEmpty(newvalue) ? Integer.valueOf(newvalue) : 0;
            if (nvalue > 99) {
                newvalue = String.valueOf(99);
            } else if (nvalue <= 0) {
                newvalue = String.valueOf(1);
            }
            customerInput.setText(newvalue);
        }
    }

    /**
     * Shows the formatted queue number and appends the name in parentheses when it is non-empty
     * and differs from the generated ticket code. The colour span covers the first characters of
     * the label, as many as the number-label string has.
     */
    private void showTakeAwayLabel(String name, int count) {
        String name2 = CommonHelper.formatTicketCode(SessionState.getGroupId(), count);
        String name3 = getContext().getString(R.string.oc_label_number);
        String label = CommonHelper.formatQueueNumber(getContext(), count, true);
        if (!name2.equals(name) && !TextUtils.isEmpty(name)) {
            label = String.format("%s (%s)", label, name);
        }
        SpannableString ss = new SpannableString(label);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.oc_text_dark_2)), 0, name3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        takeAwayLabel.setText(ss);
    }
}
