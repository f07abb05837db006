/*
 * Collects a refund reason, an optional partial amount and, when allowed, a refund payment method,
 * then hands the filled-in RefundPaymentData back to the caller as an activity result. The
 * subclass loads refundData and isSecondary from the launch extras, binds the views and then calls
 * init, which attaches the text watchers, fills the amount field and picks a one-step or two-step
 * layout. Reason choice and amount validity live in two flags that updateActionButtons combines to
 * enable both action buttons. In the two-step flow the reason step comes first, and back from the
 * method step returns to it instead of closing. Submitting writes amount, type and reason into
 * refundData and finishes with RESULT_OK.
 */
package com.ixtefen.android.ocha.presentation.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.report.OrderBuilder;

import app.common.Logger2;
import app.mvp.BasePresenter;

import app.taxinvoice.DeliveryBaseView;
import app.taxinvoice.TaxInvoiceSettingPresenter;

import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper;
import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcSelectableRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderRefundType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundPaymentData;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends EditTextHelperActivity implements DeliveryBaseView {

    // UI references.
    OcActionBar actionBar;
    View reasonSection;
    View reasonContainer;
    OcSelectionTextView returnGoodsReasonText;
    OcSelectionTextView accidentalChargeReasonText;
    OcSelectionTextView cancelledOrderReasonText;
    OcSelectionEditText otherReasonEdit;

    View amountSection;
    View amountContainer;
    OcPriceEditText refundPriceEdit;

    View refundPaymentSection;
    LinearLayout refundPaymentContainer;

    OcTextView refundButton;
    OcTextView selectRefundMethodButton;
    OcTextView refundHintText;

    // data
    RefundPaymentData refundData;

    /**
     * Read from the "isSecondary" extra before onCreate runs; when true the window keeps no dim,
     * the nav icon changes and finish slides the screen out to the right.
     */
    boolean isSecondary = false;

    /**
     * Id of the chosen OrderRefundType, set by onReasonSelected or the other-reason watcher and
     * copied into refundData on submit.
     */
    private int refundType;//selected refund type

    /**
     * Refundable value formatted with its currency symbol in init; used as the field hint or
     * locked text, in the button label and to clamp amounts that are too large.
     */
    private String refundableValueText;

    private TaxInvoiceSettingPresenter presenter;
    /**
     * Starts false so both buttons stay disabled until a reason is picked.
     */
    private boolean isReasonSelected = false;
    /**
     * Starts true because an empty amount field means a full refund.
     */
    private boolean isAmountValid = true;
    /**
     * True only while the method step is visible; onBackPressed checks it to step back instead of
     * closing.
     */
    private boolean isMethodSelectionShown = false;//indicate the state of select refund method section

    //refund payment methods
    private ArrayList<Integer> paymentTypes = new ArrayList<Integer>();

    /**
     * Returns null until init has created the presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Expects the views and refundData to be set already, since it is called after view binding;
     * with no navigation controller it returns before wiring anything, leaving the buttons
     * unconfigured.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }

        if (isSecondary) {
            actionBar.setNavIcon(2131231432);
        }

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {

            }
        });


        // Non-blank text makes "other" the only selected reason; clearing the text drops the
        // selection only if "other" was the selected one, so a fixed reason picked earlier
        // survives whitespace typed here.
        otherReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    returnGoodsReasonText.setSelected(false);
                    accidentalChargeReasonText.setSelected(false);
                    cancelledOrderReasonText.setSelected(false);
                    otherReasonEdit.setSelected(true);
                    refundType = OrderRefundType.REFUND_OTHER.id;
                    isReasonSelected = true;
                } else if (otherReasonEdit.isSelected()) {
                    otherReasonEdit.setSelected(false);
                    isReasonSelected = false;
                }
                updateActionButtons();
            }
        });

        // Keeps the button label and isAmountValid in step with the typed amount after every edit.
        refundPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field means a full refund, so the label shows the whole refundable
                // value and the amount counts as valid.
                if (TextUtils.isEmpty(refundPriceEdit.getPriceText())) {
                    refundButton.setText(getString(R.string.oc_button_refund_x, refundableValueText));
                    isAmountValid = true;
                } else if(refundPriceEdit.getPrice().compareTo(refundData.refundableValue) > 0) {
                    // Clamps to the refundable value; setText fires this watcher again with the
                    // clamped text. Example: refundable 100, typed 150, so the field becomes the
                    // formatted 100 and the rerun no longer finds it larger.
                    refundPriceEdit.setText(refundableValueText);
                    isAmountValid = true;
                } else if (refundPriceEdit.getPrice().compareTo(BigDecimal.ZERO) == 0) {
                    refundButton.setText(R.string.oc_button_refund);
                    isAmountValid = false;
                } else {
                    refundButton.setText(getString(R.string.oc_button_refund_x, MoneyFormatter.withCurrencySymbol(refundPriceEdit.getPriceText())));
                    isAmountValid = true;
                }
                updateActionButtons();
            }
        });

        refundableValueText = MoneyFormatter.formatMoneyWithSymbol(refundData.refundableValue);
        // For Airpay BSC or dynamic payments the amount is fixed to the full refundable value and
        // the field is locked; otherwise the value is only a hint and an empty field is read as a
        // full refund in submitRefund.
        if (!OrderBuilder.isAirpayBscOrDynamic(refundData.paymentType)) {
            refundPriceEdit.setHint(refundableValueText);
        } else {
            refundPriceEdit.setText(refundableValueText);
            refundPriceEdit.setEnabled(false);
            refundPriceEdit.setFocusable(false);
        }
        refundButton.setText(getString(R.string.oc_button_refund_x, refundableValueText));

        // The presenter is registered with the navigation controller before its invoice status
        // check runs.
        presenter = new TaxInvoiceSettingPresenter(this);
        getNavigationController().addPresenter(presenter);
        presenter.checkInvoiceStatus();
        loadingHelper = new KeyboardHelper(this);

        // With method selection allowed the screen opens on the reason step; otherwise the amount
        // field and refund button are shown at once and the method button is hidden.
        if (refundData.isAllowSelectingRefundType) {
            setupPaymentMethods();

            showReasonSection();
        } else {
            amountSection.setVisibility(View.VISIBLE);
            amountContainer.setVisibility(View.VISIBLE);
            refundButton.setVisibility(View.VISIBLE);
            refundHintText.setVisibility(View.VISIBLE);
            selectRefundMethodButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isSecondary is already set here because the subclass loads the extras before calling
        // super.onCreate.
        if (isSecondary) {
            // no dim effect
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onBackPressed() {
        // From the method step, back returns to the reason step and keeps the entered data; from
        // the reason step it closes the screen with no result set.
        if (isMethodSelectionShown) {
            showReasonSection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the exit animation replaces the default one.
        if (isSecondary) {
            overridePendingTransition(0, R.anim.oc_slide_out_right);
        }
    }

    /**
     * Click handler for the three fixed reasons and the other-reason field. A fixed reason makes
     * itself the only selected one; tapping the other field only selects it when it already holds
     * non-blank text, so an empty tap changes nothing.
     */
    void onReasonSelected(View v) {
        switch (v.getId()) {
            case R.id.oc_text_reason_return_goods:
                returnGoodsReasonText.setSelected(true);
                accidentalChargeReasonText.setSelected(false);
                cancelledOrderReasonText.setSelected(false);
                otherReasonEdit.setSelected(false);
                refundType = OrderRefundType.REFUND_RETURNED_GOODS.id;
                isReasonSelected = true;
                break;
            case R.id.oc_text_reason_accidental_charge:
                returnGoodsReasonText.setSelected(false);
                accidentalChargeReasonText.setSelected(true);
                cancelledOrderReasonText.setSelected(false);
                otherReasonEdit.setSelected(false);
                refundType = OrderRefundType.REFUND_ACCIDENTAL_CHARGE.id;
                isReasonSelected = true;
                break;
            case R.id.oc_text_reason_cancelled_order:
                returnGoodsReasonText.setSelected(false);
                accidentalChargeReasonText.setSelected(false);
                cancelledOrderReasonText.setSelected(true);
                otherReasonEdit.setSelected(false);
                refundType = OrderRefundType.REFUND_CANCELED_ORDER.id;
                isReasonSelected = true;
                break;
            case R.id.oc_edit_reason_other:
                if (otherReasonEdit.getText().toString().trim().length() > 0) {
                    returnGoodsReasonText.setSelected(false);
                    accidentalChargeReasonText.setSelected(false);
                    cancelledOrderReasonText.setSelected(false);
                    otherReasonEdit.setSelected(true);
                    refundType = OrderRefundType.REFUND_OTHER.id;
                    isReasonSelected = true;
                }
                break;
        }
        updateActionButtons();
    }

    /**
     * Both buttons need a selected reason and a valid amount; every reason or amount change ends
     * with a call here.
     */
    private void updateActionButtons() {
        refundButton.setEnabled(isReasonSelected && isAmountValid);
        selectRefundMethodButton.setEnabled(isReasonSelected && isAmountValid);
    }

    /**
     * Airpay payment types get a confirmation dialog whose title and message depend on whether the
     * ShopeePay channel is available; only its positive button goes on to submitRefund. Other
     * types submit at once.
     */
    void onRefundClicked() {
        Logger2.log("RefundActivity", "onRefund, refundData=" + refundData);
        if (OrderBuilder.isAirpayType(refundData.paymentType)) {
            boolean isShopeePay = refundData.isShopeePayChannelAvailable();
            final int title = isShopeePay ? R.string.oc_title_confirm_refund_epayment : R.string.oc_title_confirm_refund_csb_static;
            final String message = isShopeePay ? getString(R.string.message_refund_shopee_pay_epayment) : getString(R.string.message_refund_static_QR_shopee_pay);

            new CommonDialogBuilder(this)
                    .setTitleRes(title)
                    .setMessage(message)
                    .setPositiveRes(R.string.oc_label_refund_on_confirm_popup)
                    .setPositiveColor(R.color.oc_red)
                    .setNegativeRes(R.string.oc_button_cancel)
                    .setNegativeColor(R.color.oc_new_green)
                    .setPositiveListener(RefundActivity.this::onConfirmRefund).build()
                    .show();
        } else {
            submitRefund();
        }
    }

    private void onConfirmRefund(View v) {
        submitRefund();
    }

    private void submitRefund() {
        // A cash refund clears the invoice status first, using the presenter created in init.
        if (refundData.refundPaymentType == OrderPaymentType.PAY_CASH.id) {
            presenter.clearInvoiceStatus();
        }
        Intent data = new Intent();
        // An empty field means the full refundable value; a locked Airpay field already holds that
        // value as text.
        if (refundPriceEdit.getText().length() == 0) {
            refundData.refundValue = refundData.refundableValue;
        } else {
            refundData.refundValue = refundPriceEdit.getPrice();
        }
        refundData.refundType = refundType;
        // The trimmed free text is stored whatever reason type is selected.
        refundData.reason = otherReasonEdit.getText().toString().trim();
        // The caller reads the result under "REFUND_DATA", which differs from the "refundData"
        // launch extra.
        data.putExtra("REFUND_DATA", refundData);
        setResult(RESULT_OK, data);
        finish();
    }

    //method selection
    void showMethodSelection() {
        // Second step: hides the reasons and shows the amount field, the payment method rows and
        // the refund button in place of the select-method button.
        isMethodSelectionShown = true;
        actionBar.setNavIcon(2131231432);
        reasonSection.setVisibility(View.GONE);
        reasonContainer.setVisibility(View.GONE);
        amountSection.setVisibility(View.VISIBLE);
        amountContainer.setVisibility(View.VISIBLE);
        selectRefundMethodButton.setVisibility(View.GONE);
        refundPaymentSection.setVisibility(View.VISIBLE);
        refundPaymentContainer.setVisibility(View.VISIBLE);
        refundButton.setVisibility(View.VISIBLE);
    }

    /**
     * First step: restores the reasons and the select-method button and hides the amount, the
     * method rows, the refund button and the hint; the nav icon depends on isSecondary.
     */
    private void showReasonSection() {
        isMethodSelectionShown = false;
        if (isSecondary) {
            actionBar.setNavIcon(2131231432);
        } else {
            actionBar.setNavIcon(2131231433);
        }
        reasonSection.setVisibility(View.VISIBLE);
        reasonContainer.setVisibility(View.VISIBLE);
        amountSection.setVisibility(View.GONE);
        amountContainer.setVisibility(View.GONE);
        selectRefundMethodButton.setVisibility(View.VISIBLE);
        refundPaymentSection.setVisibility(View.GONE);
        refundPaymentContainer.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);
        refundHintText.setVisibility(View.GONE);
    }

    /**
     * Builds the refund method list in display order, cash first, then card entries, then bank
     * transfer and other, or ATM and other, depending on the feature flag. Runs once from init;
     * paymentTypes is only appended to, so a second call would repeat entries.
     */
    private void setupPaymentMethods() {
        if (CommonHelper.isFeatureAvailable()) {
            paymentTypes.add(OrderPaymentType.PAY_CASH.id);
            // Split payments list only the card or QR types that appear in the order's own payment
            // methods.
            if (refundData.isSplitAmount) {
                if (containsPaymentType(refundData.paymentMethods, OrderPaymentType.PAY_VISACARD.id)) {
                    paymentTypes.add(OrderPaymentType.PAY_VISACARD.id);
                }
                if (containsPaymentType(refundData.paymentMethods, OrderPaymentType.PAY_MASTERCARD.id)) {
                    paymentTypes.add(OrderPaymentType.PAY_MASTERCARD.id);
                }
                if (containsPaymentType(refundData.paymentMethods, OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id)) {
                    paymentTypes.add(OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id);
                }
            } else {
                // Single payments get one card row: the stored refund type when the original
                // payment was a card, otherwise Visa, which the loop below greys out. Example: a
                // cash order gives Cash, Visa (disabled), Bank transfer or ATM, Other.
                paymentTypes.add(PaymentTypeHelper.isCardType(refundData.paymentType) ? refundData.refundPaymentType : OrderPaymentType.PAY_VISACARD.id);
            }
            paymentTypes.add(OrderPaymentType.PAY_BANKTRANSFER.id);
            paymentTypes.add(OrderPaymentType.PAY_OTHER.id);
        } else {
            paymentTypes.add(OrderPaymentType.PAY_CASH.id);
            // Same as the branch above, except JCB is also checked.
            if (refundData.isSplitAmount) {
                if (containsPaymentType(refundData.paymentMethods, OrderPaymentType.PAY_VISACARD.id)) {
                    paymentTypes.add(OrderPaymentType.PAY_VISACARD.id);
                }
                if (containsPaymentType(refundData.paymentMethods, OrderPaymentType.PAY_MASTERCARD.id)) {
                    paymentTypes.add(OrderPaymentType.PAY_MASTERCARD.id);
                }
                if (containsPaymentType(refundData.paymentMethods, OrderPaymentType.PAY_JCB.id)) {
                    paymentTypes.add(OrderPaymentType.PAY_JCB.id);
                }
                if (containsPaymentType(refundData.paymentMethods, OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id)) {
                    paymentTypes.add(OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id);
                }
            } else {
                paymentTypes.add(PaymentTypeHelper.isCardType(refundData.paymentType) ? refundData.refundPaymentType : OrderPaymentType.PAY_VISACARD.id);
            }
            paymentTypes.add(OrderPaymentType.PAY_ATM.id);
            paymentTypes.add(OrderPaymentType.PAY_OTHER.id);
        }
        //refill
        refundPaymentContainer.removeAllViews();
        // Rows are added in list order, and each click handler captures its own payment type.
        for (final int paymentType : paymentTypes) {
            OcSelectableRowView row = new OcSelectableRowView(this);
            row.setStartDrawableResId(getPaymentIcon(paymentType));
            // Only the cash row carries the refund hint text.
            if (paymentType == OrderPaymentType.PAY_CASH.id) {//only cash need hint
                row.setShowHint(true);
                row.setHint(getString(R.string.oc_label_refund_order_hint));
            } else {
                row.setShowHint(false);
            }
            //show the right label to pay type when not splitAmount payment
            if (!refundData.isSplitAmount && (paymentType == refundData.paymentType || (PaymentTypeHelper.isCardType(paymentType) && PaymentTypeHelper.isCardType(refundData.paymentType)))) {
                // Single payment: the row matching the original type, or any card row when the
                // original was a card, is preselected and labelled as the method used to pay the
                // order.
                row.setSelected(true);
                row.setText(getString(R.string.oc_label_payment_method_used_to_pay_order,
                        PaymentTypeHelper.getPaymentTypeDescription(OchaApp.getInstance().getContext(), CommonHelper.isFeatureAvailable(), paymentType)));
            } else {
                row.setSelected(false);
                // Split payment: rows show plain type names and cash is preselected. Preselection
                // only marks the row; refundData.refundPaymentType changes only when a row is
                // clicked.
                if (refundData.isSplitAmount) {
                    row.setText(PaymentTypeHelper.getPaymentTypeName(OchaApp.getInstance().getContext(), CommonHelper.isFeatureAvailable(), paymentType));
                    if (paymentType == OrderPaymentType.PAY_CASH.id) {
                        row.setSelected(true);
                    }
                } else {
                    row.setText(PaymentTypeHelper.getPaymentTypeDescription(OchaApp.getInstance().getContext(), CommonHelper.isFeatureAvailable(), paymentType));
                }
            }

            //gray card type while original payment is other
            if (PaymentTypeHelper.isCardType(paymentType) && !PaymentTypeHelper.isCardType(refundData.paymentType) && !refundData.isSplitAmount) {
                // A card refund can't go back to a non-card single payment, so that row is
                // disabled and greyed.
                row.setEnabled(false);
                row.setTextColor(ContextCompat.getColor(this, R.color.oc_grey));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the chosen type in refundData and makes this row the only selected
                    // child of the container.
                    refundData.refundPaymentType = paymentType;
                    for (int i = 0; i < refundPaymentContainer.getChildCount(); i++) {
                        refundPaymentContainer.getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            refundPaymentContainer.addView(row, lp);
        }
    }

    /**
     * Checks cash first, then card types, then ATM or bank transfer according to the feature flag,
     * and falls back to the generic icon.
     */
    public int getPaymentIcon(int paymentType) {
        if (paymentType == OrderPaymentType.PAY_CASH.id) {
            return R.drawable.icon_cash_normal;
        }
        if (PaymentTypeHelper.isCardType(paymentType)) {
            // Brand icons appear only for split payments; single card payments always show the
            // generic card icon. The Airpay static QR check sits inside the card branch, so it
            // applies only if isCardType accepts that type.
            if (refundData.isSplitAmount) {
                if (paymentType == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id) {
                    return AirpayIconHelper.getIcon();
                } else if (paymentType == OrderPaymentType.PAY_VISACARD.id) {
                    return R.drawable.icon_visa_normal;
                } else if (paymentType == OrderPaymentType.PAY_MASTERCARD.id) {
                    return R.drawable.icon_master_normal;
                } else if (paymentType == OrderPaymentType.PAY_JCB.id) {
                    return R.drawable.icon_jcb_normal;
                }
            }
            return R.drawable.icon_card_normal;
        }
        // ATM and bank transfer icons follow the same feature flag that decides which of the two
        // setupPaymentMethods lists.
        if (CommonHelper.isFeatureUnavailable() && paymentType == OrderPaymentType.PAY_ATM.id) {
            return R.drawable.icon_atm_normal;
        }
        if (CommonHelper.isFeatureAvailable() && paymentType == OrderPaymentType.PAY_BANKTRANSFER.id) {
            return R.drawable.icon_transfer_normal;
        }
        return R.drawable.icon_other_normal;
    }

    /**
     * Linear scan returning at the first entry with the given type; an empty list gives false, and
     * a null list throws NullPointerException in the for-each.
     */
    private boolean containsPaymentType(List<OrderPaymentMethod> orderPaymentMethods, int paymentType) {
        for (OrderPaymentMethod orderPaymentMethod : orderPaymentMethods) {
            if (orderPaymentMethod.type == paymentType) {
                return true;
            }
        }
        return false;
    }

}
