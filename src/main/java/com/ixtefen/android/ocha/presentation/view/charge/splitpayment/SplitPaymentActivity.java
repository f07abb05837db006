/*
 * Drives a three-page split-payment flow in a dialog-style activity: page 0 picks items, page 1
 * shows the summary for the picked items, and page 2 takes the charge for them. The
 * ChargePresenter created in init calls back into this activity, and those callbacks move the
 * pager, rebind the fragments and toggle the action bar's nav icon and action image. The
 * PaymentCollector received in showPaymentCollector is shared state: step one binds it,
 * onSplitConfirm stores the picked items on it as pending, and chargeOrder records tenders on it.
 * init needs the views already injected and a staging cart from StagingCartStore, and without that
 * cart it stops before the pager is set up.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitpayment;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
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

import app.checkout.print.ChargePresenter;
import app.checkout.print.SplitPaymentListener;
import checkout.SplitPaymentView;
import app.mvp.BasePresenter;
import app.payment2.PaymentCollector;
import app.payment2.PaymentSummary;
import address.selection.PromptPaySetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;
import payment.ChargeState;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SplitPaymentActivity extends BaseDialogStyleActivity implements SplitPaymentView, SplitPaymentListener, ChargeView {

    /**
     * Created in init and returned by getPresenter; it stays null when init finds no navigation
     * controller.
     */
    private ChargePresenter presenter;
    OcActionBar actionBar;
    OcViewPager viewPager;
    View loadingSpinner;
    PaymentStepOneFragment paymentStepOneFragment;
    PaymentStepTwoFragment paymentStepTwoFragment;
    /**
     * Filled only from the launch intent; it goes to the charge detail fragment the first time
     * page 2 is built, and showLoading uses it.
     */
    ChargeState zendeVoChargeInfo;
    ChargeDetailFragment chargeDetailFragment;
    /**
     * Filled from intent extras; when an extra is absent this stays 0 and cartId stays null, and
     * init passes both on to the presenter.
     */
    int billPrintCount;
    String cartId;
    /**
     * Null until showPaymentCollector gets a non-null collector; onSplitConfirm and
     * showChargeDetail read it without checking.
     */
    private PaymentCollector splitPayment;
    private boolean canConfirm = true;
    private boolean paymentInProgress;
    private boolean includeTax = false;
    /**
     * Kept so the action-bar click in init and showChargeDetail sends the type last set by
     * printBill or setQrPayType, or QR_TYPE_NA before any is set.
     */
    private QRPayType qrPayType = QRPayType.QR_TYPE_NA;

    /**
     * Shows the action image only when all four conditions hold; for example, canConfirm true with
     * paymentInProgress false keeps it hidden.
     */
    private void refreshSubmitState() {
        if (canConfirm && paymentInProgress && splitPayment != null && splitPayment.getDone()) {
            actionBar.showActionImage();
        } else {
            actionBar.hideActionImage();
        }
    }

    /**
     * Once any item has been paid the nav icon is hidden, which removes that route to
     * onBackPressed.
     */
    private void refreshActionBarButtons() {
        if (splitPayment != null && splitPayment.getPaidItems().size() > 0) {
            actionBar.hideNavIcon();
        } else {
            actionBar.showNavIcon();
        }
    }

    /**
     * Returns to page 0 without animation and rebinds step one, so its list reflects the
     * collector's current paid items.
     */
    @Override
    public void closeCharge() {
        viewPager.setCurrentItem(0, false);
        paymentStepOneFragment.bindSummary(splitPayment);
        actionBar.hideActionImage();
        refreshActionBarButtons();
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setTitle(R.string.oc_title_split_payment);
    }

    @Override
    public void onSplitConfirm() {
        // The picked items must be stored as pending before the summary is requested, because the
        // request reads them from the same collector.
        splitPayment.setPendingItems(paymentStepOneFragment.getSelectedItems());
        presenter.loadCheckoutSummary(this.splitPayment);
    }


    /**
     * Does nothing until page 2's fragment exists; otherwise it replaces the action listener, so
     * an action click prepares a QR payment for the collector.
     */
    @Override
    public void showChargeDetail() {
        if (chargeDetailFragment != null) {
            chargeDetailFragment.setTotalPayable(splitPayment.totalPayable);
            actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
                @Override
                public void onActionClick() {
                    if (chargeDetailFragment != null) {
                        presenter.prepareQrPayment(SplitPaymentActivity.this, splitPayment, qrPayType);
                    }
                }


                @Override
                public void onNavClick() {
                    onBackPressed();
                }
            });
            actionBar.showNavIcon();
            viewPager.setCurrentItem(2, true);
            // Shop config is requested only after the pager has been asked to show page 2.
            presenter.loadShopConfig();
        }
    }

    @Override
    public void setSplitMode(boolean splitMode) {
        if (chargeDetailFragment != null) {
            chargeDetailFragment.setSplitBill(splitMode);
        }
    }

    /**
     * The flag is stored as well, so a later getItem(2) passes the same value to showEPaymentTabs.
     */
    @Override
    public void setAirpayMerchantLinking(boolean includeTax) {
        this.includeTax = includeTax;
        chargeDetailFragment.showEPaymentTabs(new ArrayList<>(), this.includeTax);

    }


    @Override
    public void showPaymentCollector(PaymentCollector paymentCollector) {
        // A null collector is ignored and the previous one stays bound.
        if (paymentCollector == null) {
            return;
        }
        this.splitPayment = paymentCollector;
        this.splitPayment.includedLabel = getString(R.string.oc_label_included);
        // The step-one fragment is made here if needed, so binding works before the pager asks for
        // it; getItem(0) reuses the same instance.
        if (paymentStepOneFragment == null) {
            paymentStepOneFragment = new PaymentStepOneFragment_();
        }
        paymentStepOneFragment.bindSummary(splitPayment);
    }

    /**
     * Hands the result code to the launching screen, then closes this one.
     */
    @Override
    public void setPaymentResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Puts the action bar into charge mode: the nav icon is hidden and an action click charges and
     * prints with all three flags false.
     */
    @Override
    public void hideLoading() {

        actionBar.hideNavIcon();
        actionBar.showActionImage();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                chargeDetailFragment.chargeAndPrint(false, false, false);
            }

            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void printBill(QRPayType qrPayType) {
        this.qrPayType = qrPayType;
        // The type is stored even when page 2 does not exist yet, but the QR payment is prepared
        // only when it does.
        if (chargeDetailFragment != null) {
            presenter.prepareQrPayment(this, splitPayment, qrPayType);
        }
    }

    /**
     * The step-two fragment must already exist, since it is used before the pager moves to page 1.
     */
    @Override
    public void showPaymentSummary(PaymentSummary paymentSummary) {
        paymentStepTwoFragment.showPaymentSummary(paymentSummary);
        actionBar.showNavIcon();
        viewPager.setCurrentItem(1, true);
    }

    /**
     * One flag feeds both the submit state and the fragment's printer flag.
     */
    @Override
    public void showPrinterStatus(boolean paymentInProgress) {
        this.paymentInProgress = paymentInProgress;
        refreshSubmitState();
        chargeDetailFragment.setHasPrinter(paymentInProgress);
    }

    /**
     * Runs from onViewChanged once the views are bound; it returns early without a navigation
     * controller, or without a staging cart after the presenter has been created.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }
        presenter = new ChargePresenter(this);
        getNavigationController().inject(presenter);
        presenter.cart = (StagingCart) StagingCartStore.take("EXTRA_STAGING_CART");
        if (presenter.cart == null) {
            return;
        }
        presenter.stopChargeSound();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

            @Override
            public void onActionClick() {
                if (chargeDetailFragment != null) {
                    presenter.prepareQrPayment(SplitPaymentActivity.this, splitPayment, qrPayType);
                }
            }

            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });
        // With three pages and a limit of 2, every page stays within reach of any other, so the
        // pager keeps each fragment alive once built.
        viewPager.setOffscreenPageLimit(2);
        // Pages: item selection, payment summary, charge detail
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Fragments are cached in fields so the activity's callbacks reach the same
                // instances the pager shows; each call rewires listeners and settings on them.
                switch (position) {
                    case 0:
                        if (paymentStepOneFragment == null) {
                            paymentStepOneFragment = new PaymentStepOneFragment_();
                        }
                        paymentStepOneFragment.setListener(SplitPaymentActivity.this);
                        paymentStepOneFragment.bindSummary(splitPayment);
                        return paymentStepOneFragment;
                    case 1:
                        if (paymentStepTwoFragment == null) {
                            paymentStepTwoFragment = new PaymentStepTwoFragment_();
                        }
                        paymentStepTwoFragment.setListener(SplitPaymentActivity.this);
                        return paymentStepTwoFragment;
                    case 2:
                        if (chargeDetailFragment == null) {
                            chargeDetailFragment = new ChargeDetailFragment_();
                            // The ZendeVo info is applied only when the fragment is first created,
                            // not on later getItem calls.
                            chargeDetailFragment.setZendeVoChargeInfo(zendeVoChargeInfo);
                        }
                        chargeDetailFragment.setCallback(SplitPaymentActivity.this);
                        chargeDetailFragment.showEPaymentTabs(new ArrayList<>(), includeTax);
                        chargeDetailFragment.setHasPrinter(paymentInProgress);
                        chargeDetailFragment.setSplitBill(true);
                        // presenter.cart is non-null here because init returns before the adapter
                        // is set when no cart was taken.
                        chargeDetailFragment.setIsVATApplied(presenter.cart.isVatApplied);
                        return chargeDetailFragment;

                    default:
                        // Not reached in practice, since getCount fixes the pages at three.
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        setPageIndex(ZendeVoViewType.CHARGE.getId());
        // The print limit comes from the currentBillPrintCount extra, which is 0 when that extra
        // was absent.
        presenter.setPrintLimit(billPrintCount);
        presenter.loadVatInfo();
        presenter.loadSettings();
        presenter.reloadOrder();
        presenter.checkCartUpdated(cartId);
        loadingHelper = new KeyboardHelper(this);
    }

    @Override
    public void refreshCart() {
        if (chargeDetailFragment != null) {
            chargeDetailFragment.notifyZendeVo();
        }
    }

    @Override
    public void setPrintCartIssueBill(boolean canConfirm) {
        // Feeds refreshSubmitState, so a false value hides the action image regardless of the
        // other flags.
        this.canConfirm = canConfirm;
        refreshSubmitState();
    }

    @Override
    public void showMessage(@StringRes int stringId) {
        // Any message sent here ends the screen after the toast.
        DialogHelper2.showToastById(stringId);
        finish();
    }

    /**
     * These callbacks take no action on this screen.
     */
    @Override
    public void setTaxInvoiceChanged(boolean enabled) {

    }

    @Override
    public void setInputLocked(boolean enabled) {

    }

    @Override
    public void setTotalPayableText(CharSequence title) {
        actionBar.setTitle(title);

    }

    @Override
    public void setQrPayType(QRPayType qrPayType) {
        this.qrPayType = qrPayType;
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {

    }

    /**
     * The spinner's visibility is the only progress state, so isInProgress reads back exactly what
     * this sets.
     */
    @Override
    public void setProgressVisible(boolean loading) {
        setInProgress(loading);
    }

    @Override
    public boolean isInProgress() {
        return loadingSpinner.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showOrder(OrderDraft order) {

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
    public void showChangeDialog() {
        // Plays the charge sound only; no dialog is shown here.
        presenter.playChargeSound();
    }

    /**
     * The clear flag is not used; this always hides the charge result view. It needs
     * zendeVoChargeInfo, which is set only from the intent extra.
     */
    @Override
    public void showLoading(boolean clear) {
        zendeVoChargeInfo.setShowChargeResultView(false);
    }


    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void selectPaymentOption(com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter.PresenterCallback option) {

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
     * Page 0 leaves the screen, page 1 goes back to item selection, and page 2 goes back to the
     * summary only when the fragment allows charging; otherwise back is ignored.
     */
    @Override
    public void onBackPressed() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                viewPager.setCurrentItem(0, true);
                refreshActionBarButtons();
                actionBar.hideActionImage();
                break;
            case 2:
                if (chargeDetailFragment.canCharge()) {
                    viewPager.setCurrentItem(1, true);
                    actionBar.setTitle(R.string.oc_title_split_payment);
                    actionBar.hideActionImage();
                }
        }
    }

    @Override
    public void setChargingPayment(String paymentCid) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void setInProgress(boolean inProgress) {
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);

    }

    @Override
    public void setRounding(String roundingMode, String roundingInterval) {
        // Passes the rounding settings straight to the charge detail fragment.
        chargeDetailFragment.setRoundingMode(roundingMode, roundingInterval);

    }

    @Override
    public void setPromptPaySetting(PromptPaySetting promptPaySetting) {
        if (chargeDetailFragment != null) {
            // PromptPay tabs are shown with false as their second argument whenever page 2 exists.
            chargeDetailFragment.showPromptPayTabs(promptPaySetting, false);
        }

    }


    @Override
    public void setVatInfo(TaxInfo taxInfo, TaxStatus taxStatus) {
        if (chargeDetailFragment != null) {
            chargeDetailFragment.setVATInfo(taxInfo, taxStatus);
        }
    }

    @Override
    public void chargeOrder(BigDecimal totalPayable, BigDecimal moneyToPay, BigDecimal moneyTips, BigDecimal moneyCollected, boolean printReceipt, OrderPaymentType paymentType, TaxInvoice taxInvoice, boolean needIssueInvoice, String reference, boolean finishActivity) {
        // With finishActivity, the presenter charges the order directly. Otherwise the tender is first
        // recorded on the collector, and then the charge and print run for the split.
        if (finishActivity) {
            presenter.chargeOrder(this, splitPayment, totalPayable, moneyToPay, moneyTips, moneyCollected, printReceipt, paymentType, reference);
        } else {
            splitPayment.addPayment(paymentType, totalPayable, moneyToPay, moneyCollected, moneyTips, null, reference);
            // After the tender is recorded, the charge and print run for the whole collector, with
            // true as the first flag.
            presenter.chargeAndPrint(this, true, splitPayment, false, false);


        }
    }

    @Override
    public void clearInput() {
        // Clearing the input here only subscribes to printer events.
        presenter.subscribePrinterEvents();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


}
