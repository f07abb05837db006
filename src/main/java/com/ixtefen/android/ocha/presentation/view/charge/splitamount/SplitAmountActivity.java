/*
 * Runs a two-page flow that lets one bill be paid in several parts. Page 0 is the split fragment,
 * where the next part is entered, and page 1 is the charge-detail fragment, where that part is
 * paid. init() builds the ChargePresenter, takes the staging cart and sets up both pages. The
 * split page calls setTotal with the chosen part, which moves to page 1, and chargeOrder records
 * each payment. A part smaller than the remainder is subtracted from remainingAmount and appended
 * to splitRecords before returning to page 0, while a part equal to the remainder completes the
 * bill through the presenter.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitamount;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.charge.ChargePresenter;
import app.charge.OrderAmountView;
import app.charge.OrderContractView;
import app.mvp.BasePresenter;
import app.report.StringUtils;
import app.util.Pair2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.StagingCartStore;
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity;
import com.ixtefen.android.ocha.presentation.view.charge.ChargeView;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.ChargeDetailFragment;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.ChargeDetailFragment_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import address.selection.PromptPaySetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;
import payment.ChargeState;

public class SplitAmountActivity extends BaseDialogStyleActivity implements OrderContractView, OrderAmountView, ChargeView {

    /**
     * Read from the launch extras and copied to the presenter's kitchenPrinted in init.
     */
    boolean isKitchenNotePrinted = false;

    OcActionBar actionBar;

    OcViewPager viewPager;

    View loadingSpinner;

    View bottomBackground;

    String tableName;

    /**
     * Zero means no member, and init creates an order with the redeemed money and points only when
     * it is non-zero.
     */
    long memberId;

    /**
     * Whole bill from the launch extras. It seeds remainingAmount, is handed to the detail page
     * once, and stays fixed for the title shown after a split.
     */
    BigDecimal moneyPayable;

    BigDecimal redeemedMoney;

    long redeemedPoints;

    /**
     * Passed to the detail page only when that page is first built.
     */
    ChargeState zendeVoChargeInfoData;

    /**
     * Both pages are created lazily by the pager adapter and kept here for reuse, so they stay
     * null until the pager asks for them.
     */
    SplitAmountFragment splitAmountFragment;
    ChargeDetailFragment chargeDetailFragment;

    private ChargePresenter chargePresenter;
    private BigDecimal remainingAmount; //the amount is not fully paid

    private OrderDraft order;
    /**
     * One entry per partial payment, holding the payment type id and the part's amount, in payment
     * order. The same list object is handed to the split fragment, which redraws its history from
     * it.
     */
    private List<Pair2<Integer, BigDecimal>> splitRecords = new ArrayList<>();
    /**
     * Set through setLoading and passed to showEPaymentTabs each time the detail page is handed to
     * the pager.
     */
    private boolean splitOnly = false;
    /**
     * True when the part chosen in setTotal equals the whole remainder. chargeOrder uses it to
     * choose between completing the bill and booking a split.
     */
    private boolean isFullyPaid = false;
    /**
     * Holds the last type passed to printBill.
     */
    private QRPayType qrPayType = QRPayType.QR_TYPE_NA;

    /**
     * CANCEL_SPLIT_AMOUNT carries splitAmountRemove. It is true from the discard dialog and from
     * showMessageRes, and false from setTitleRes and from the fully-paid path without a receipt.
     */
    private void finishWithResult(int resultCode, boolean splitAmountRemove) {
        Intent intent = new Intent();
        intent.putExtra("CANCEL_SPLIT_AMOUNT", splitAmountRemove);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Stores the flag as splitOnly and re-shows the detail page's e-payment tabs with an empty
     * list, so an already built page picks it up. A page built later gets the same flag from the
     * adapter.
     */
    @Override
    public void setLoading(boolean isLoading) {
        splitOnly = isLoading;
        if (null != chargeDetailFragment) {
            chargeDetailFragment.showEPaymentTabs(new ArrayList<>(), splitOnly);
        }
    }


    /**
     * The action image is shown only when the chosen part covers the whole remainder, because that
     * action charges and prints.
     */
    @Override
    public void hideLoading() {
        actionBar.hideNavIcon();
        if (isFullyPaid) {
            actionBar.showActionImage();
        }
    }

    /**
     * The title is written only for a single full payment with no earlier parts, as "<charge
     * title> <table> - <title>", with the table part blank when tableName is empty.
     */
    @Override
    public void setTotalPayableText(CharSequence title) {
        if (isSplitEmpty()) {
            actionBar.setTitle(String.format("%s %s - %s", getString(R.string.oc_title_charge), StringUtils.isEmpty(tableName) ? "" : tableName, title));
        }
    }

    /**
     * Forwarded to the detail page's setHasPrinter. Nothing happens until that page exists.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        if (null != chargeDetailFragment) {
            chargeDetailFragment.setHasPrinter(cancelable);
        }
    }

    /**
     * Runs once the views are bound. It stops early when there is no navigation controller or no
     * staging cart, which leaves the pager without an adapter. The cart has to be in place before
     * the pager is built, because the detail page reads stagingCart.isVatApplied.
     */
    void init() {
        if (null == getNavigationController()) {
            return;
        }
        chargePresenter = new ChargePresenter(this);
        getNavigationController().inject(chargePresenter);

        chargePresenter.stagingCart = (StagingCart) StagingCartStore.take("EXTRA_STAGING_CART");
        if (null == chargePresenter.stagingCart) {
            return;
        }
        chargePresenter.kitchenPrinted = isKitchenNotePrinted;

        // Nothing is paid yet, so the remainder is the whole bill. The adapter reads this value
        // when it builds either page.
        remainingAmount = moneyPayable;

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
                if (null != chargeDetailFragment) {
                    chargeDetailFragment.chargeAndPrint(false, false, false);
                }
            }
        });

        // getItem can be called again for a page the pager has dropped, so each call reuses the
        // stored fragment and refreshes its data.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        if (splitAmountFragment == null) {
                            splitAmountFragment = new SplitAmountFragment_();
                            splitAmountFragment.setListener(SplitAmountActivity.this);
                        }
                        // Runs on every request, so page 0 always gets the current remainder and
                        // records.
                        splitAmountFragment.setSplitData(remainingAmount, splitRecords);
                        return splitAmountFragment;
                    case 1:
                        if (chargeDetailFragment == null) {
                            chargeDetailFragment = new ChargeDetailFragment_();
                            // These setters run only on first creation, so later changes to
                            // remainingAmount reach the fragment through setRemainingAmount and
                            // setTotalPayable instead.
                            chargeDetailFragment.setZendeVoChargeInfo(zendeVoChargeInfoData);
                            chargeDetailFragment.setSplitAmount(true);
                            chargeDetailFragment.setTotalAmount(remainingAmount);
                            chargeDetailFragment.setRemainingAmount(moneyPayable);
                            chargeDetailFragment.setIsVATApplied(chargePresenter.stagingCart.isVatApplied);
                            // The printer settings go to this page, so they are loaded once it exists.
                            chargePresenter.loadShop();
                        }
                        // Unlike the block above, these run on every request, so the callback and
                        // splitOnly stay current.
                        chargeDetailFragment.setCallback(SplitAmountActivity.this);
                        chargeDetailFragment.showEPaymentTabs(new ArrayList<>(), splitOnly);
                        return chargeDetailFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });


        // Presenter callbacks that arrive before the detail page exists are skipped by the null
        // checks in the forwarding methods.
        chargePresenter.loadVatInfo();
        chargePresenter.loadSettings();
        chargePresenter.stopChargeSound();
        chargePresenter.checkCartUpdated(chargePresenter.stagingCart.clientId);
        chargePresenter.loadCart();
        if (memberId != 0) {
            chargePresenter.createOrder(this.memberId, this.redeemedMoney, this.redeemedPoints);
        }

        setPageIndex(ZendeVoViewType.CHARGE.getId());
        loadingHelper = new KeyboardHelper(this);
    }

    /**
     * Asks before discarding the entered split. On confirm, editable true (back from page 0)
     * finishes with CANCEL_SPLIT_AMOUNT true, and false (the split page's reset button) just
     * finishes. Cancel keeps everything.
     */
    @Override
    public void setEditable(boolean editable) {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .content(R.string.oc_label_discard_unsave_changes_msg)
                .positiveText(R.string.oc_button_discard)
                .negativeText(R.string.oc_button_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        if (editable)
                            finishWithResult(RESULT_OK, true);
                        else
                            finish();
                    }
                }).build();

        DialogHelper2.showDialog(dialog);
    }

    @Override
    public void setTaxInvoiceChanged(boolean enable) {
        // do nothing
    }

    /**
     * Forwarded to the detail page, and ignored until that page exists.
     */
    @Override
    public void refreshCart() {
        if (null != chargeDetailFragment)
            chargeDetailFragment.notifyZendeVo();
    }

    /**
     * Shows the message, then always closes the screen with CANCEL_SPLIT_AMOUNT true.
     */
    @Override
    public void showMessageRes(@StringRes int message) {
        DialogHelper2.showToastById(message);
        finishWithResult(RESULT_OK, true);
    }

    /**
     * On page 0, recorded parts trigger the discard dialog, and with none the screen just
     * finishes. On page 1 it returns to page 0 only when the detail page's canCharge allows it,
     * otherwise the press is ignored. super is never called, so the default back handling is not
     * used.
     */
    @Override
    public void onBackPressed() {
        int itemCurrent = viewPager.getCurrentItem();
        switch (itemCurrent) {
            case 0:
                if (splitRecords != null && !splitRecords.isEmpty()) {
                    setEditable(true);
                } else {
                    finish();
                }
                break;
            case 1:
                if (null != chargeDetailFragment) {
                    if (chargeDetailFragment.canCharge()) {
                        // Restores the split page's title, bottom bar and nav icon, the same as
                        // the partial-payment path of chargeOrder.
                        viewPager.setCurrentItem(0, true);
                        bottomBackground.setVisibility(View.VISIBLE);
                        actionBar.setTitle(R.string.oc_label_split_amount);
                        actionBar.setNavIcon(2131231433);
                    }
                }
                break;
        }
    }

    /**
     * The flag is passed straight to the presenter's setOriginalCopy.
     */
    @Override
    public void showLoading(boolean isOriginal) {
        chargePresenter.setOriginalCopy(isOriginal);
    }

    @Override
    public void clearInput() {
        chargePresenter.refreshDevice();
    }

    /**
     * Finishes with the given result code and CANCEL_SPLIT_AMOUNT false.
     */
    @Override
    public void setTitleRes(int resultCode) {
        finishWithResult(resultCode, false);
    }

    @Override
    public void promptInvoiceInfo(TaxInfo shopTaxInfo, TaxStatus taxStatus) {
        if (null != chargeDetailFragment) {
            chargeDetailFragment.setVATInfo(shopTaxInfo, taxStatus);
        }
    }

    @Override
    public void setQrPayType(QRPayType type) {
        // do nothing
    }

    @Override
    public void printBill(QRPayType type) {
         qrPayType= type;
    }

    @Override
    public void setChargingPayment(String paymentCid) {

    }

    @Override
    public void setInputLocked(boolean enable) {

    }

    /**
     * When set, chargeOrder pays this order instead of creating a new charge.
     */
    @Override
    public void showOrder(OrderDraft order) {
        this.order = order;
    }

    @Override
    public void setProgressVisible(boolean inProgress) {
        setInProgress(inProgress);
    }

    @Override
    public void setInProgress(boolean inProgress) {
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Busy is read from the spinner itself, so it matches the last setInProgress call.
     */
    @Override
    public boolean isBusy() {
        return loadingSpinner.getVisibility() == View.VISIBLE;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Both strings go to the detail page's rounding-mode display.
     */
    @Override
    public void showText(String title, String text) {
        if (null != chargeDetailFragment) {
            chargeDetailFragment.setRoundingMode(title, text);
        }
    }

    /**
     * Called by the split page with the entered part. compareTo ignores scale, so 300 and 300.00
     * match. For example, 300.00 entered with 300.00 left sets isFullyPaid, while 120.00 with
     * 300.00 left clears it and marks the detail page as a split part. Only the flag changes when
     * the detail page does not exist yet.
     */
    @Override
    public void setTotal(BigDecimal total) {
        isFullyPaid = (total.compareTo(remainingAmount) == 0);
        if (null != chargeDetailFragment) {
            chargeDetailFragment.setSplitBillEnabled(false);
            chargeDetailFragment.setTotalPayable(total);
            chargeDetailFragment.setSplitAmountFlag((!isFullyPaid));
            viewPager.setCurrentItem(1, true);
            bottomBackground.setVisibility(View.GONE);
            // The title shows the whole bill unless this is a single full payment with no earlier
            // parts, a case that setTotalPayableText titles instead.
            if (!isSplitEmpty()) {
                actionBar.setTitle(String.format("%s %s - %s", getString(R.string.oc_title_charge), StringUtils.isEmpty(tableName) ? "" : tableName, MoneyFormatter.formatMoneyWithSymbol(moneyPayable)));
            }
            actionBar.setNavIcon(2131231432);
        }
    }


    @Override
    public void dismiss() {
        // Shows the printing time limit error toast, and the screen stays open.
        DialogHelper2.showToastById(R.string.oc_error_out_of_limit_printing_time);
    }

    @Override
    public void showError() {
        // do nothing
    }

    /**
     * The split page calls this with true just before setTotal. The value goes to the detail
     * page's confirm button.
     */
    @Override
    public void setSubmitEnabled(boolean isValid) {
        chargeDetailFragment.setConfirmEnabled(isValid);
    }

    @Override
    public void setConfirmEnabled(boolean isValid) {
        // do nothing
    }

    /**
     * Plays the presenter's charge sound.
     */
    @Override
    public void showChangeDialog() {
        chargePresenter.playChargeSound();
    }

    @Override
    public void showPromptPaySetting(PromptPaySetting items) {
        if (null != chargeDetailFragment) {
            chargeDetailFragment.showPromptPayTabs(items, true);
        }
    }

    @Override
    public void selectPaymentOption(com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter.PresenterCallback options) {
        // do nothing
    }

    /**
     * Each payment is first recorded with the presenter, then it either completes the bill or
     * books the part as a split.
     */
    @Override
    public void chargeOrder(BigDecimal totalPayable, BigDecimal moneyToPay, BigDecimal moneyTips, BigDecimal moneyCollected, boolean printReceipt,
                            OrderPaymentType orderPayment, TaxInvoice taxInvoice, boolean needIssueInvoice, String paidReference, boolean finishActivity) {
        // The rounding is the (cash-rounded) amount to pay minus the payable, e.g. 320.00 to pay of
        // 319.75 payable gives 0.25.
        chargePresenter.addPayment(orderPayment, moneyToPay, moneyToPay.subtract(totalPayable), moneyCollected,
                moneyTips, paidReference);

        if (isFullyPaid) {
            // Cart events are stopped before the final charge or save.
            chargePresenter.stopCartEvents();
            // With no order a new charge is made; with an existing order it is paid and saved only
            // when the receipt prints, otherwise the activity just finishes.
            if (order == null) {
                chargePresenter.charge(this, printReceipt, taxInvoice, needIssueInvoice, finishActivity);
            } else {
                if (printReceipt) {
                    chargePresenter.payOrderWithSave(this, order, taxInvoice, needIssueInvoice, finishActivity);
                } else {
                    finishWithResult(RESULT_OK, false);
                }
            }
        } else {
            // For example, 300.00 left with a 120.00 part leaves 180.00, which both pages show
            // next.
            remainingAmount = remainingAmount.subtract(totalPayable);
            chargeDetailFragment.setRemainingAmount(remainingAmount);

            // The record keeps totalPayable rather than moneyToPay, so a rounded cash payment is
            // listed at its unrounded amount.
            splitRecords.add(new Pair2<>(orderPayment.id, totalPayable));
            if (splitAmountFragment != null)
                splitAmountFragment.setSplitData(remainingAmount, splitRecords);

            //go back to split amount page
            viewPager.setCurrentItem(0, true);
            bottomBackground.setVisibility(View.VISIBLE);
            actionBar.setTitle(R.string.oc_label_split_amount);
            actionBar.setNavIcon(2131231433);
            // Back is allowed again, and the charge action stays hidden until the next part is
            // chosen.
            actionBar.showNavIcon();
            actionBar.hideActionImage();
        }

    }

    @Override
    public void reload() {
        // Asks the detail page to refresh its result.
        chargeDetailFragment.refreshResult();
    }

    @Override
    public void close() {
        finish();
    }

    // The charge screen's own controls, which this screen does not have.
    @Override
    public void setActionsHidden(boolean isHidden) {

    }

    @Override
    public void setPrintEnabled(boolean canPrintReceipt) {

    }

    @Override
    public void showPrintButtonOnly() {

    }

    @Override
    public void setChargeTitle(CharSequence orderName) {

    }

    @Override
    public void onQrPaymentSelected(QRPayType qrPayType) {

    }

    @Override
    public void setSplitEnabled(boolean canSplit) {

    }

    @Override
    public void setUsbListening(boolean isListening) {

    }

    @Override
    public void requestCameraPermission() {

    }

    @Override
    public void resetOrder() {

    }

    /**
     * True only for a single payment of the whole bill, meaning no parts are recorded and the
     * chosen part equals the remainder. Before setTotal runs, isFullyPaid is false, so this is
     * false too.
     */
    private boolean isSplitEmpty() {
        return (splitRecords == null || splitRecords.isEmpty()) && (isFullyPaid);
    }

    /**
     * Returns null when init stopped early.
     */
    @Override
    protected BasePresenter getPresenter() {
        return chargePresenter;
    }

}
