/*
 * Runs the checkout screen for one staged cart. init() takes the cart from StagingCartStore and
 * hands it to a ChargePresenter and a ChargeDetailFragment. The screen then keeps the navbar
 * buttons, split popup, title and spinner in step with what they report back through ChargeView.
 * chargeOrder() picks one of several presenter calls by payment type, by whether an order exists
 * and by whether a receipt is wanted. Exits mostly end in reload() or onBackPressed(), which set
 * the result for the caller. ChargeActivity_ fills the views and launch extras before init() runs,
 * so the fields below are empty until then.
 */
package com.ixtefen.android.ocha.presentation.view.charge;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.mvp.BasePresenter;
import app.order.view.MemberOrderView;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.report.StringUtils;

import app.log5.Logger3;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.StagingCartStore;
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.ChargeDetailFragment;
import com.ixtefen.android.ocha.presentation.view.charge.splitamount.SplitAmountActivity_;
import com.ixtefen.android.ocha.presentation.view.charge.splitpayment.SplitPaymentActivity_;

import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.List;

import address.selection.PromptPaySetting;
import address.selection.ShopSetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;

import app.common.Logger2;
import app.member.model.MemberAccountInfo;
import app.member.model.OrderMemberData;

public class ChargeActivity extends BaseDialogStyleActivity implements MemberOrderView, ChargeView {
    /**
     * Amount still due, read from launch extras; it stays zero when the extra is absent, and only
     * a positive value shows the split-amount option.
     */
    BigDecimal moneyPayable = BigDecimal.ZERO;
    /**
     * When true, the split-bill option is shown, and setActionsHidden(false) brings the split
     * button back.
     */
    boolean allowSplit;
    /**
     * When true, a back press that goes through also clears the presenter's staging cart.
     */
    boolean clearStagingCartOnCancel;
    String tableName;
    View loadingSpinner;
    /**
     * Redeemed money and points go to the split-amount screen, and to createNewOrder when a member
     * is set.
     */
    BigDecimal redeemedMoney;
    long redeemedPoints;
    OcTextView titleText;
    /**
     * Zero means no member, so refreshUi() skips creating the member order and loading member
     * data.
     */
    long memberId;
    // ================================================================
    // Fragments
    // ================================================================
    ChargeDetailFragment chargeDetailFragment;
    ImageView issueBillButton;
    ImageView splitButton;
    ImageView closeButton;
    ImageView printButton;
    View navbarLayout;
    private ChargePresenter presenter;
    private String clientId;
    /**
     * Set in refreshUi() from the cart's isNew(); it gates the issue-bill button and the
     * print-on-charge flag, and picks the dine type that reload() reports.
     */
    private boolean isCartSaved; // whether the staging cart has been saved
    private int dineType;
    private OrderDraft order;
    /**
     * Member data returned by createNewOrder in refreshUi(); it stays null when memberId is zero
     * and is passed on as is to presenter.chargeOrder and setMemberInfo.
     */
    private OrderMemberData memberInfo;
    private IntentFilter usbFilter;
    /**
     * The issue-bill button shows only while this flag, isIssueBillAllowed and isCartSaved are all
     * true.
     */
    private boolean isPrinterReady = false;
    private boolean isIssueBillAllowed = true;
    private PopupWindow splitPopup;
    private OcTextView splitBillButton;
    private OcTextView splitAmountButton;
    /**
     * Read back through isInProgress(); setInProgress() keeps it in step with the spinner.
     */
    private boolean isInProgress = false;
    /**
     * Time of the last accepted split-button tap, used to drop taps that come less than one second
     * later.
     */
    private long lastClickTime = 0L;
    /**
     * QR payment type used when a bill is issued; onQrPaymentSelected() and setQrPayType() replace
     * it.
     */
    private QRPayType qrPayType = QRPayType.QR_TYPE_NA;
    /**
     * Waits for a USB attachment. When a device with the vendor and product IDs checked below
     * appears, it enables the fragment's AirPay scanner and unregisters itself, so it fires once
     * per registration; setUsbListening() registers it again.
     */
    private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device.getVendorId() == 0x20d1 && device.getProductId() == 0x7008) {
                ChargeActivity.this.chargeDetailFragment.setAirpayScannerEnabled(true);
                ChargeActivity.this.unregisterReceiver(this);
            }
        }
    };

    /**
     * Registers a receiver on the given activity. On UPSIDE_DOWN_CAKE and later the call must
     * state whether the receiver is exported: a filter with at least one action is registered as
     * exported, an empty one as not exported. Older versions use the two-argument call. The
     * usbFilter built in init() has one action, so it takes the exported branch.
     */
    public static Intent registerUsbReceiver(ChargeActivity activity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Logger3.log("ContextFixer", "use proxy register receiver");
            return activity.registerReceiver(broadcastReceiver, intentFilter, intentFilter.countActions() > 0 ? RECEIVER_EXPORTED : RECEIVER_NOT_EXPORTED);
        } else {
            return activity.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Recomputed whenever one of its three flags changes; for example, a ready printer with
     * issuing allowed but isCartSaved false still hides the button.
     */
    private void updateIssueBillButton() {
        if (isIssueBillAllowed && isPrinterReady && isCartSaved) {
            issueBillButton.setVisibility(View.VISIBLE);
        } else {
            issueBillButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the split popup once and keeps it, so the two option buttons and their listeners are
     * created a single time. refreshUi() calls this first because it then sets splitBillButton and
     * splitAmountButton visibility.
     */
    private void createSplitPopup() {
        if (splitPopup != null) {
            return;
        }
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.oc_view_split_charge_selection, null);
        splitBillButton = popupView.findViewById(R.id.oc_split_bill_btn);
        splitBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dismisses the popup and then stages the presenter's cart under the
                // key init() reads with take(). Request code 12949 comes back through
                // ChargeActivity_ to onSplitBillResult().
                splitPopup.dismiss();
                if (presenter.stagingCart != null) {
                    StagingCartStore.stage("EXTRA_STAGING_CART", presenter.stagingCart);
                }
                SplitPaymentActivity_.createIntentBuilder(ChargeActivity.this).setBillPrintCount(presenter.getPrintCount()).setCartId(clientId)
                        .setZendeVoChargeInfo(chargeDetailFragment.getZendeVoChargeInfo()).createLauncher(12949);
            }
        });
        splitAmountButton = popupView.findViewById(R.id.oc_split_amount_btn);
        splitAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitPopup.dismiss();
                if (presenter.stagingCart != null) {
                    StagingCartStore.stage("EXTRA_STAGING_CART", presenter.stagingCart);
                }
                // Request code 12950 comes back through ChargeActivity_ to onSplitAmountResult(),
                // together with the CANCEL_SPLIT_AMOUNT extra.
                SplitAmountActivity_.intent(ChargeActivity.this).tableName(tableName).memberId(memberId)
                        .moneyPayable(moneyPayable).redeemedMoney(redeemedMoney).redeemedPoints(redeemedPoints)
                        .isKitchenNotePrinted(presenter.kitchenPrinted)
                        .zendeVoChargeInfoData(chargeDetailFragment.getZendeVoChargeInfo()).startForResult(12950);
            }
        });
        if (splitPopup != null) {
            splitPopup.dismiss();
        }
        // Width is 160 dp in pixels, for example density 2.0 gives 320 px, and the height wraps
        // the content. Focusable plus outside-touchable lets a tap outside dismiss it.
        splitPopup = new PopupWindow(popupView, (int) (getResources().getDisplayMetrics().density * 160.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        splitPopup.setFocusable(true);
        splitPopup.setOutsideTouchable(true);
        splitPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogHelper2.setImmersiveMode(splitPopup.getContentView());
    }

    /**
     * Starts a QR charge with the current qrPayType only when a printer is ready; otherwise it
     * shows a printer-not-configured dialog and does nothing else. The flag is true when a QR type
     * was just selected and false from the navbar button.
     */
    private void issueBill(boolean isAutoPrint) {
        if (isPrinterReady) {
            presenter.startQrCharge(this, isAutoPrint, qrPayType);
        } else {
            DialogHelper2.showOkDialog(this, R.string.oc_error_printer_not_configure);
        }
    }

    /**
     * Applies the staged cart and launch extras to the screen and starts the presenter's loading
     * and listeners. It reads presenter.stagingCart without a null check, so init() calls it only
     * after a cart was taken.
     */
    private void refreshUi() {
        createSplitPopup();
        boolean isCartSaved = this.presenter.stagingCart.isNew();
        this.isCartSaved = isCartSaved;
        this.clientId = this.presenter.stagingCart.clientId;
        this.dineType = this.presenter.stagingCart.dineType;
        this.chargeDetailFragment.setPrintOnCharge(isCartSaved);
        this.chargeDetailFragment.setTotalPayable(this.moneyPayable);
        if (this.allowSplit) {
            this.splitBillButton.setVisibility(View.VISIBLE);
        } else {
            this.splitBillButton.setVisibility(View.GONE);
        }
        // Split-amount needs a positive amount due, so a payable of exactly zero hides it.
        if (this.moneyPayable.compareTo(BigDecimal.ZERO) > 0) {
            this.splitAmountButton.setVisibility(View.VISIBLE);
        } else {
            this.splitAmountButton.setVisibility(View.GONE);
        }
        // Hide the split button when neither split option is available
        if (!allowSplit && moneyPayable.compareTo(BigDecimal.ZERO) <= 0) {
            // Hidden only when both options are unavailable. allowSplit false with payable 0 gives
            // GONE; allowSplit false with payable 50 keeps the button for split-amount alone.
            this.splitButton.setVisibility(View.GONE);
        } else {
            this.splitButton.setVisibility(View.VISIBLE);
        }

        ChargePresenter presenter = this.presenter;
        // The print count is copied from the cart so the split-bill launch can pass it on through
        // getPrintCount().
        presenter.setPrintCount(presenter.stagingCart.printingCount);
        presenter.loadVatInfo();
        presenter.loadShopInfo();
        presenter.loadShopSettings();
        presenter.stopChargeSound();
        presenter.listenStagingCart();
        presenter.listenOrderEnabled();

        if (memberId != 0) {
            // The returned member data is kept for charging and for setMemberInfo().
            memberInfo = presenter.createNewOrder(memberId, redeemedMoney, redeemedPoints);
            presenter.loadMemberInfo(memberId);
        }

        // Set dual screen to be charge page
        presenter.updateZendeVo(ZendeVoViewType.CHARGE.getId());
    }

    /**
     * Hiding removes the issue-bill, split and close buttons. Showing restores issue-bill through
     * its three-flag rule, the split button from allowSplit alone, and always the close button.
     */
    @Override
    public void setActionsHidden(boolean hidden) {
        if (hidden) {
            issueBillButton.setVisibility(View.GONE);
            splitButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            updateIssueBillButton();
            splitButton.setVisibility(allowSplit ? View.VISIBLE : View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaves the print button as the only navbar action.
     */
    @Override
    public void showPrintButtonOnly() {
        issueBillButton.setVisibility(View.GONE);
        splitButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        printButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQrPaymentSelected(QRPayType qrPayType) {
        // The type is stored before issueBill(true) so that startQrCharge receives it.
        this.qrPayType = qrPayType;
        issueBill(true);
    }

    /**
     * Print button handler; the fragment charges and prints with the first two flags false and the
     * third from CommonHelper.isFeatureUnavailable().
     */
    void printReceipt() {
        chargeDetailFragment.chargeAndPrint(false, false, CommonHelper.isFeatureUnavailable());
    }

    @Override
    public void showEPaymentMethods(List<ShopSetting> ePaymentSettings, boolean isAirPayIntegrated) {
        if (chargeDetailFragment != null) {
            chargeDetailFragment.showEPaymentTabs(ePaymentSettings, isAirPayIntegrated);
        }

        // Payment events are listened to only when at least one e-payment setting exists; a null
        // or empty list only updates the fragment's tabs.
        if (ePaymentSettings != null && !ePaymentSettings.isEmpty()) {
            presenter.listenPaymentEvents();
        }
    }

    /**
     * Opens or closes the split popup. A tap less than 1000 ms after the last accepted one is
     * dropped without updating lastClickTime: accepted at 1000, dropped at 1500, accepted again at
     * 2000.
     */
    void toggleSplitPopup() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) { // 防快速連點
            return;
        }
        lastClickTime = now;

        if (splitPopup == null) {
            createSplitPopup();
        }
        if (splitPopup.isShowing()) {
            splitPopup.dismiss();
        } else {
            Rect rect = CommonHelper.getViewScreenRect(navbarLayout);
            // The popup's right edge lines up with the navbar's right edge: x is rect.right minus
            // the popup width, and y is the navbar's bottom.
            splitPopup.showAtLocation(navbarLayout, Gravity.NO_GRAVITY, rect.right - splitPopup.getWidth(), rect.bottom);
        }
    }

    /**
     * Finishes with RESULT_OK. A saved cart reports dine type 0, and an unsaved one reports the
     * cart's own dine type.
     */
    @Override
    public void reload() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DINE_TYPE", isCartSaved ? 0 : dineType);
        intent.putExtra("EXTRA_IS_CART_SAVED", isCartSaved);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With RESULT_OK, the cancel flag leaves through onBackPressed(); otherwise the spinner shows
     * and reload() finishes the screen. Any other result code leaves the screen open. In every
     * case the fragment's dual-screen view is refreshed and its split-amount flag cleared.
     */
    void onSplitAmountResult(int resultCode, boolean CANCEL_SPLIT_AMOUNT) {
        if (resultCode == RESULT_OK) {
            if (CANCEL_SPLIT_AMOUNT) {
                onBackPressed();
            } else {
                setInProgress(true);
                reload();
            }
        }
        chargeDetailFragment.refreshZendeVo(false);
        chargeDetailFragment.setSplitAmountFlag(false);
    }

    void onSplitBillResult(int resultCode) {
        // Only RESULT_OK reloads; a cancelled split-bill leaves the charge screen open.
        if (resultCode == RESULT_OK) {
            setInProgress(true);
            reload();
        }
    }

    // ================================================================
    // Override methods
    // ================================================================

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment sees every key first, and a key it consumes never reaches the default
        // activity handling.
        if (chargeDetailFragment != null && chargeDetailFragment.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setPrinterReady(boolean hasPrinter) {
        // Printer state feeds both the issue-bill button rule and the fragment.
        isPrinterReady = hasPrinter;
        updateIssueBillButton();
        chargeDetailFragment.setHasPrinter(hasPrinter);
    }

    /**
     * Called by ChargeActivity_ once views are bound. Without a navigation controller it logs and
     * stops before any presenter exists. If StagingCartStore holds no cart, the screen is left
     * without fragment wiring and refreshUi() never runs.
     */
    void init() {
        if (getNavigationController() == null) {
            Logger2.report("UserComponent null");
            return;
        }
        presenter = new ChargePresenter(this);
        getNavigationController().inject(presenter);

        StagingCart stagingCart = (StagingCart) StagingCartStore.take("EXTRA_STAGING_CART");
        this.presenter.stagingCart = stagingCart;
        if (stagingCart == null) {
            return;
        }

        // The fragment gets this callback, the cart and its VAT flag before refreshUi(), which
        // calls into it.
        chargeDetailFragment = (ChargeDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.oc_view_charge);
        chargeDetailFragment.setCallback(this);
        chargeDetailFragment.setStagingCart(this.presenter.stagingCart);
        chargeDetailFragment.setIsVATApplied(this.presenter.stagingCart.isVatApplied);
        loadingHelper = new KeyboardHelper(this);

        // setUsbListening() registers usbReceiver with this filter.
        usbFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);

        this.refreshUi();
    }

    @Override
    public void setIssueBillAllowed(boolean issueBillAllowed) {
        isIssueBillAllowed = issueBillAllowed;
        updateIssueBillButton();
    }

    @Override
    public void showMessage(@StringRes int stringId) {
        // The toast is skipped only when an order exists whose deviceId equals the session company
        // ID; the screen finishes either way.
        if (order == null || order.deviceId != SessionState.getCompanyId()) {
            DialogHelper2.showToastById(stringId);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless the fragment exists and reports canCharge(). When it does, the
        // cart is cleared if clearStagingCartOnCancel is set, and the caller gets RESULT_CANCELED
        // with the cart's client ID.
        if (chargeDetailFragment != null && chargeDetailFragment.canCharge()) {
            if (clearStagingCartOnCancel) {
                presenter.clearStagingCart();
            }

            Intent intent = new Intent();
            intent.putExtra("EXTRA_CART_ID", clientId);
            setResult(RESULT_CANCELED, intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            // ignore if the receiver is not registered
        }
        // Dismisses the popup before the activity is torn down so its window is not left attached.
        if (splitPopup != null) {
            splitPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume(), which asks the presenter whether the cart changed while the
        // screen was paused.
        presenter.stopListeningCart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request is handled, and the scanner is enabled or disabled to match the
        // outcome.
        if (requestCode == PermissionUtils.Permissions.CAMERA.getRequestCode()) {
            if (PermissionUtils.onPermissionsResult(this, permissions, grantResults)) {
                chargeDetailFragment.setAirpayScannerEnabled(true);
            } else {
                chargeDetailFragment.setAirpayScannerEnabled(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.checkCartChanged(clientId);
        if (this.chargeDetailFragment != null) {
            chargeDetailFragment.notifyZendeVo();
        }
    }

    @Override
    public void showEmpty() {
        // Stops cart listening, then shows an empty payment result with a zero amount.
        presenter.stopListeningCart();
        chargeDetailFragment.showPaymentResult("", BigDecimal.ZERO);
    }

    /**
     * Routes a charge. AirPay BSC or dynamic payments first request Bluetooth scan permission and
     * then go through printThenFinish with the current order. Without an order, the presenter
     * charges the cart with tips, collected money and member data. With an order, printReceipt
     * chooses between payAndPrint and a plain reload(). Cart listening stops before any branch
     * runs.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void chargeOrder(BigDecimal moneyPayable, BigDecimal moneyToPay, BigDecimal moneyTips,
                            BigDecimal moneyCollected, boolean printReceipt, OrderPaymentType orderPaymentType,
                            TaxInvoice taxInvoice, boolean needIssueInvoice,
                            String remarks, boolean finishActivity) {
        Logger3.logf("ChargeActivity", "charge: mOrder=%s, orderPaymentType=%d", order, orderPaymentType.id);

        presenter.stopListeningCart();
        if (OrderBuilder.isAirpayBscOrDynamic(orderPaymentType.id)) {
            PermissionUtils.requestBluetoothScan(this,
                    () -> chargeWithOrder(taxInvoice, needIssueInvoice, printReceipt, finishActivity), null);
        } else if (order == null) {
            presenter.chargeOrder(this, moneyTips, moneyCollected, printReceipt, orderPaymentType, taxInvoice, needIssueInvoice,
                    remarks, finishActivity, memberInfo);
        } else if (printReceipt) {
            presenter.payAndPrint(this, order, taxInvoice, needIssueInvoice, finishActivity);
        } else {
            reload();
        }
    }

    /**
     * Returns Void so it fits the lambda given to requestBluetoothScan; the value is always null.
     */
    private Void chargeWithOrder(TaxInvoice taxInvoice, boolean needIssueInvoice, boolean printReceipt, boolean finishActivity) {
        presenter.printThenFinish(this, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
        return null;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Always unregisters first, so a repeat call never registers twice. Unregistering a receiver
     * that is not registered throws, and the catch absorbs it. It registers again only when
     * listening is requested.
     */
    @Override
    public void setUsbListening(boolean isListening) {
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            // ignore if the receiver is not registered
        }
        if (isListening) {
            registerUsbReceiver(this, usbReceiver, usbFilter);
        }
    }

    @Override
    public void setPrintEnabled(boolean printable) {
        presenter.setOriginalCopy(printable);
    }

    /**
     * The title joins the charge title, the table name (empty when blank) and the client name.
     * Table A1 with client Walk-in gives "<title> A1 - Walk-in"; with no table it reads "<title>
     * - Walk-in" with two spaces.
     */
    @Override
    public void setChargeTitle(CharSequence clientName) {
        titleText.setText(String.format("%s %s - %s",
                getString(R.string.oc_title_charge), StringUtils.isEmpty(tableName) ? "" : tableName, clientName));
    }

    @Override
    public void setQrPayType(QRPayType qrPayType) {
        this.qrPayType = qrPayType;
    }

    @Override
    public void setInProgress(boolean isInProgress) {
        this.isInProgress = isInProgress;
        loadingSpinner.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestCameraPermission() {
        // If the permission is already held, the scanner is enabled at once; otherwise the answer
        // arrives in onRequestPermissionsResult().
        PermissionUtils.Permissions permissions = PermissionUtils.Permissions.CAMERA;
        if (!PermissionUtils.hasPermission(this, permissions)) {
            PermissionUtils.requestPermission(this, permissions);
        } else {
            chargeDetailFragment.setAirpayScannerEnabled(true);
        }
    }

    @Override
    public void showPromptPay(PromptPaySetting promptPaySetting) {
        if (chargeDetailFragment != null) {
            chargeDetailFragment.showPromptPayTabs(promptPaySetting, false);
        }
    }

    @Override
    public void showEPaymentFail(int paymentStatus, String messageEN, String messageTH) {
        // Uses the English message when the locale is English and the Thai one otherwise.
        String message = DialogHelper2.isEnglishLocale() ? messageEN : messageTH;
        chargeDetailFragment.showEPaymentFail(paymentStatus, message);
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        setInProgress(isVisible);
    }

    @Override
    public boolean isInProgress() {
        return isInProgress;
    }

    void onCloseClicked() {
        onBackPressed();
    }

    void onPaymentResult(int requestCode, int resultCode, final Intent data) {
        this.chargeDetailFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setSplitEnabled(boolean enable) {
        // The split-bill option shows only when splitting is allowed and the argument is false;
        // allowSplit true with enable true hides it.
        splitBillButton.setVisibility((allowSplit && !enable) ? View.VISIBLE : View.GONE);
    }

    void onIssueBillClicked() {
        issueBill(false);
    }

    @Override
    public void showOrder(OrderDraft order) {
        this.order = order;
    }

    void onQrScanResult(int resultCode, String qrCode) {
        // Non-OK results, such as a cancelled scan, are ignored.
        if (resultCode == RESULT_OK) {
            chargeDetailFragment.onScanResult(qrCode);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPrintLimitError() {
        DialogHelper2.showToastById(R.string.oc_error_out_of_limit_printing_time);
    }

    @Override
    public void refreshCart() {
        // Plays the charge sound; refreshUi() stops it on entry.
        presenter.playChargeSound();
    }

    @Override
    public void onViewTypeChanged() {
        this.chargeDetailFragment.notifyZendeVo();
    }

    @Override
    public void showVatInfo(TaxInfo taxInfo, TaxStatus taxStatus) {
        this.chargeDetailFragment.setVATInfo(taxInfo, taxStatus);
    }

    @Override
    public void refreshResult() {
        this.chargeDetailFragment.refreshResult();
    }

    @Override
    public void selectPaymentOption(ChargePresenter.PresenterCallback presenterCallback) {
        // Commits the staging cart through the presenter with the given callback; the two trailing
        // flags are passed as true and false.
        presenter.commitStagingCart(this, presenterCallback, true, false);
    }

    @Override
    public void setChargingPayment(String paymentCid) {
        presenter.setChargingPayment(paymentCid);
    }

    @Override
    public void setMemberInfo(MemberAccountInfo memberAccountInfo) {
        // memberInfo is null when no member was set at launch.
        this.chargeDetailFragment.setMemberInfo(memberAccountInfo, memberInfo);
    }

    @Override
    public void setRoundingMode(String roundingMode, String roundingInterval) {
        this.chargeDetailFragment.setRoundingMode(roundingMode, roundingInterval);
    }

    @Override
    public void resetOrder() {
        this.presenter.clearMember();
    }

    // ================================================================
    // Calls from the charge detail fragment, handed to the screen's own methods above
    // ================================================================

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // True hides the split-bill option, because setSplitEnabled shows it only for false.
        setSplitEnabled(enabled);
    }

    @Override
    public void setLoading(boolean loading) {
        // True starts listening for USB attachments and false stops it.
        setUsbListening(loading);
    }

    @Override
    public void setTotalPayableText(CharSequence totalPayable) {
        // The fragment's total text becomes the client-name part of the title.
        setChargeTitle(totalPayable);
    }

    @Override
    public void setTaxInvoiceChanged(boolean changed) {
        // Sets the presenter's original-copy flag.
        setPrintEnabled(changed);
    }

    @Override
    public void setInputLocked(boolean locked) {
        // Locking hides the navbar actions, and unlocking restores them by their usual rules.
        setActionsHidden(locked);
    }

    @Override
    public void clearInput() {
        // Plays the charge sound through refreshCart().
        refreshCart();
    }

    @Override
    public void printBill(QRPayType qrPayType) {
        // Stores the QR type and issues a bill with auto-print.
        onQrPaymentSelected(qrPayType);
    }

    @Override
    public void showLoading(boolean loading) {
        // Drives both the spinner and the isInProgress flag.
        setProgressVisible(loading);
    }

    @Override
    public void hideLoading() {
        // Leaves only the print button visible.
        showPrintButtonOnly();
    }

    @Override
    public void showChangeDialog() {
        // Clears the member through resetOrder().
        resetOrder();
    }

    @Override
    public void showError() {
        // Requests camera permission, or enables the scanner if it is already granted.
        requestCameraPermission();
    }
}
