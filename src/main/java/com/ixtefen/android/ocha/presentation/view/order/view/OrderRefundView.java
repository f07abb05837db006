/*
 * Displays one refund record as a bullet reason, a payment-type tag, the refund time and the
 * refunded amount shown as a negative. bind fills all four text views on each call. Nothing in
 * this class assigns the view fields, so they must be set before bind runs.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.text.Spannable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.TagSpan;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

public class OrderRefundView extends ConstraintLayout {

    OcTextView reasonView;

    OcTextView paymentTypeView;

    OcTextView timeView;

    OcTextView amountView;

    public OrderRefundView(Context context) {
        super(context);
    }

    public void bind(OrderRefundRecord refundRecord) {
        Context context = getContext();
        String reason = "•  ";

        // Three refund types map to localized labels and REFUND_OTHER shows the record's free-text
        // reason; any other type leaves only the bullet.
        switch (refundRecord.getRefundType()) {

            case REFUND_ACCIDENTAL_CHARGE:
                reason += context.getString(R.string.oc_label_accidental_charge);
                break;

            case REFUND_CANCELED_ORDER:
                reason += context.getString(R.string.oc_label_canceled_order);
                break;

            case REFUND_RETURNED_GOODS:
                reason += context.getString(R.string.oc_label_returned_goods);
                break;

            case REFUND_OTHER:
                reason += refundRecord.reason;
                break;

            default:
                break;
        }
        reasonView.setText(reason);

        // The spaces on both sides pad the name inside the tag; TagSpan covers the whole padded
        // string.
        String paymentType = " " + PaymentTypeHelper.getPaymentTypeName(context, CommonHelper.isFeatureAvailable(), refundRecord.paymentType, true) + " ";
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(paymentType);
        spannable.setSpan(new TagSpan(context, ContextCompat.getColor(context, R.color.oc_text_light)), 0, paymentType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        paymentTypeView.setText(spannable, TextView.BufferType.SPANNABLE);

        // clientTime is in seconds
        String date = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, refundRecord.clientTime * 1000L);
        // The long literal 1000L makes the millisecond product a long, so 90 seconds becomes 90000
        // ms. The result is formatted in the Buddhist calendar with DialogHelper2's dash pattern
        // and indented by four spaces.
        timeView.setText("    " + date);
        // The refunded value is always shown with a leading "- ", marking money returned.
        amountView.setText("- " + MoneyFormatter.formatMoneyWithSymbol(refundRecord.refundedValue));
    }
}
