/*
 * Expandable summary of one payment on an order. bind fills four collapsible sections: items, bill
 * details, payments and refunds. Each section is a header row showing a total plus a LinearLayout
 * of child rows, and the toggle methods switch a list between shown and gone while swapping the
 * header's up or down arrow. bind clears every list before refilling it, so the same view can be
 * rebound to another PaymentBill without leftover rows. After bind, the item list is open when
 * items exist, while details, payments and refunds start collapsed.
 */
package app.order.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.dimen.DimenConstants;
import app.report.OrderBuilder;
import app.report.RoundingUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderExtraFee;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsBalance;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.order.view.OrderDetailView;
import com.ixtefen.android.ocha.presentation.view.order.view.OrderDetailView_;
import com.ixtefen.android.ocha.presentation.view.order.view.OrderItemView;
import com.ixtefen.android.ocha.presentation.view.order.view.OrderItemView_;
import com.ixtefen.android.ocha.presentation.view.order.view.OrderRefundView;
import com.ixtefen.android.ocha.presentation.view.order.view.OrderRefundView_;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import receipt.BillEntry;
import receipt.DiscountAllocation;
import receipt.OrderItemDetail;
import receipt.PaymentBill;
import receipt.TaxLine;

public class OrderSummaryView extends LinearLayout implements OcViewWrapper.ItemBinder<PaymentBill> {
   /**
    * Header rows and the lists they expand come in pairs: itemsRow with itemsList, detailsRow with
    * detailsList, paymentsRow with paymentsList, and refundsRow with refundsList. receiptRow only
    * shows the receipt number.
    */
   OcTitleContentRowView receiptRow;
   OcTitleContentRowView itemsRow;
   LinearLayout itemsList;
   OcTitleContentRowView detailsRow;
   LinearLayout detailsList;
   OcTitleContentRowView paymentsRow;
   LinearLayout paymentsList;
   /**
    * Shown only when the bill has at least one refund.
    */
   View refundDivider;
   OcTitleContentRowView refundsRow;
   LinearLayout refundsList;
   /**
    * bind sets its title to either a plain label or a numbered one.
    */
   OcSectionView paymentSection;

   /**
    * Returns a bulleted label taken from a string resource. A non-empty reference is appended in
    * parentheses after the localized reference label. Example: label "Pay", reference label "Ref"
    * and reference "A12" give "•  Pay (Ref A12)". A null or empty reference leaves only the bullet
    * and label.
    */
   private String buildPaymentTitle(int labelRes, String referenceNumber) {
      String title = "\u2022  " + this.getResources().getString(labelRes);
      if (!TextUtils.isEmpty(referenceNumber)) {
         String refLabel = this.getResources().getString(R.string.label_payment_ref);
         title = title + " (" + refLabel + " " + referenceNumber + ")";
      }

      return title;
   }

   @Override
   public void bind(PaymentBill data, int position) {
      // A voided bill gets a numbered title from the one-based position, so position 0 passes 1 to
      // the format string.
      if (data.isVoided) {
         this.paymentSection.setTitle(this.getContext().getString(R.string.oc_label_payment_x, position + 1));
      } else {
         this.paymentSection.setTitle(R.string.oc_label_payment);
      }

      OrderPayment payment = data.payment;
      // 8 is View.GONE and 0 is View.VISIBLE. The list is hidden and emptied first so a rebound
      // view never keeps rows from an earlier bill.
      this.itemsList.setVisibility(8);
      this.itemsList.removeAllViews();
      // With no items the header shows no amount and a down arrow.
      if (data.items == null || data.items.isEmpty()) {
         this.itemsList.setVisibility(8);
         this.itemsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
         this.itemsRow.setContent("");
      } else {
         for (OrderItemLine item : data.items) {
            OrderItemView v = OrderItemView_.create(this.getContext());
            v.bindItem(new OrderItemDetail(item, data.isMember));
            // -1 is MATCH_PARENT width. Each row is six times DimenConstants.dp10 high, the same
            // height used for detail and refund rows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DimenConstants.dp10 * 6);
            this.itemsList.addView(v, layoutParams);
         }

         this.itemsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(data.subtotal));
         // Items exist, so the list is left open with an up arrow, unlike the other sections,
         // which start collapsed.
         this.itemsList.setVisibility(0);
         this.itemsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
      }

      this.detailsList.setVisibility(8);
      this.detailsList.removeAllViews();
      this.detailsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      // Entries are collected in display order: discounts first, then the member discount, then
      // the taxes and extra fees.
      List<BillEntry> entries = new ArrayList<>();
      if (data.discounts != null && !data.discounts.isEmpty()) {
         for (DiscountAllocation discount : data.discounts) {
            entries.add(new BillEntry(discount));
         }
      }

      PointsBalance memberDiscount = data.memberDiscount;
      if (memberDiscount != null) {
         entries.add(new BillEntry(memberDiscount));
      }

      // Taxable or inclusive taxes are listed before the extra fees, the other taxes after them.
      if (data.taxes != null && !data.taxes.isEmpty()) {
         for (TaxLine taxLine : data.taxes) {
            if (taxLine.tax.isTaxable() || taxLine.isInclusive) {
               entries.add(new BillEntry(taxLine));
            }
         }
      }

      if (data.extraFees != null && !data.extraFees.isEmpty()) {
         for (OrderExtraFee extraFee : data.extraFees) {
            entries.add(new BillEntry(extraFee));
         }
      }

      if (data.taxes != null && !data.taxes.isEmpty()) {
         for (TaxLine taxLine : data.taxes) {
            if (!taxLine.tax.isTaxable() && !taxLine.isInclusive) {
               entries.add(new BillEntry(taxLine));
            }
         }
      }

      // With no entries the header shows a zero amount. Otherwise it shows data.grandTotal, not a
      // sum of the rows.
      if (entries.isEmpty()) {
         this.detailsRow.setContent(MoneyFormatter.zeroAmount());
      } else {
         for (BillEntry entry : entries) {
            OrderDetailView v = OrderDetailView_.create(this.getContext());
            v.bindDetail(entry);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DimenConstants.dp10 * 6);
            this.detailsList.addView(v, layoutParams);
         }

         this.detailsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(data.grandTotal));
      }

      // The payments header shows the amount owed plus tips; for example, moneyToPay 420 and
      // moneyTips 30 show 450. The list holds one row per method returned by getNonPointMethods,
      // then optional rounding and tips rows, then the change row, which is always added.
      this.paymentsList.setVisibility(8);
      this.paymentsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      this.paymentsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(payment.moneyToPay.add(payment.moneyTips)));
      this.receiptRow.setContent(payment.receiptNumberV2);
      this.paymentsList.removeAllViews();
      List<OrderPaymentMethod> paymentMethodList = payment.getNonPointMethods();
      // A null method list adds no method rows, but the rounding, tips and change rows still
      // follow.
      if (paymentMethodList != null) {
         for (OrderPaymentMethod method : paymentMethodList) {
            // The default title is the bulleted payment type name; the branches below may extend
            // or replace it.
            String title = "•  " + PaymentTypeHelper.getPaymentTypeName(OchaApp.getInstance().getContext(), CommonHelper.isFeatureAvailable(), method.type);
            int type = method.type;
            // The four card types named here append the reference after a masked prefix. For
            // example, reference 1234 gives "(**** **** **** 1234)".
            if (type != OrderPaymentType.PAY_VISACARD.id && type != OrderPaymentType.PAY_MASTERCARD.id && type != OrderPaymentType.PAY_ATM.id && type != OrderPaymentType.PAY_JCB.id) {
               // These three types replace the whole title with their own label through
               // buildPaymentTitle, dropping the type name from PaymentTypeHelper.
               if (type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id) {
                  title = this.buildPaymentTitle(R.string.label_activity_payment_shopee_pay_csb, method.referenceNumber);
               } else if (type == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) {
                  title = this.buildPaymentTitle(R.string.label_activity_payment_shopee_pay_csb_dynamic, method.referenceNumber);
               } else if (type == OrderPaymentType.PAY_AIRPAY_BSC.id) {
                  title = this.buildPaymentTitle(R.string.label_activity_payment_shopee_pay_bsc, method.referenceNumber);
               } else if (!OrderBuilder.isAirpayBscOrDynamic(type) && !TextUtils.isEmpty(method.referenceNumber)) {
                  title = title + " (" + method.referenceNumber + ")";
               }
            } else if (!TextUtils.isEmpty(method.referenceNumber)) {
               title = title + " (**** **** **** " + method.referenceNumber + ")";
            }

            // Payment rows share a highlighted background, a light font, a divider and minor title
            // padding. The rounding, tips and change rows repeat the same styling.
            OcTitleContentRowView row = new OcTitleContentRowView(this.getContext());
            row.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.oc_table_highlight));
            row.getTitleView().setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.roboto_light));
            row.setDividerVisible(true);
            row.setTitlePadding(this.getResources().getDimensionPixelSize(R.dimen.oc_margin_minor));
            row.setTitle(title);
            row.setContent(MoneyFormatter.formatMoneyWithSymbol(method.moneyCollected));
            this.paymentsList.addView(row);
         }
      }

      BigDecimal moneyRounding = payment.moneyRounding;
      // A rounding row appears only when the amount is non-zero after
      // RoundingUtils.roundToPrecision, so an amount that rounds to zero adds no row. The row
      // itself shows payment.moneyRounding as stored.
      if (moneyRounding != null && RoundingUtils.roundToPrecision(moneyRounding).compareTo(BigDecimal.ZERO) != 0) {
         OcTitleContentRowView row = new OcTitleContentRowView(this.getContext());
         row.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.oc_table_highlight));
         row.getTitleView().setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.roboto_light));
         row.setDividerVisible(true);
         row.setTitlePadding(this.getResources().getDimensionPixelSize(R.dimen.oc_margin_minor));
         row.setTitle("•  " + this.getResources().getString(R.string.oc_label_cash_rounding));
         row.setContent(MoneyFormatter.formatMoneyWithSymbol(payment.moneyRounding));
         this.paymentsList.addView(row);
      }

      BigDecimal moneyTips = payment.moneyTips;
      // Tips get a row only when strictly positive; zero or null adds none.
      if (moneyTips != null && moneyTips.compareTo(BigDecimal.ZERO) > 0) {
         OcTitleContentRowView row = new OcTitleContentRowView(this.getContext());
         row.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.oc_table_highlight));
         row.getTitleView().setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.roboto_light));
         row.setDividerVisible(true);
         row.setTitlePadding(this.getResources().getDimensionPixelSize(R.dimen.oc_margin_minor));
         row.setTitle("•  " + this.getResources().getString(R.string.oc_label_tips));
         row.setContent(MoneyFormatter.formatMoneyWithSymbol(payment.moneyTips));
         this.paymentsList.addView(row);
      }

      // The change row is always added. When moneyCollected is null, its amount is never set.
      OcTitleContentRowView change = new OcTitleContentRowView(this.getContext());
      change.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.oc_table_highlight));
      change.getTitleView().setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.roboto_light));
      change.setDividerVisible(true);
      change.setTitlePadding(this.getResources().getDimensionPixelSize(R.dimen.oc_margin_minor));
      change.setTitle("•  " + this.getResources().getString(R.string.oc_label_change));
      BigDecimal moneyCollected = payment.moneyCollected;
      if (moneyCollected != null) {
         // Change is the amount collected minus the amount owed minus tips. Example: 500 - 420 -
         // 30 = 50.
         change.setContent(MoneyFormatter.formatMoneyWithSymbol(moneyCollected.subtract(payment.moneyToPay)
               .subtract(payment.moneyTips)));
      }

      this.paymentsList.addView(change);
      this.refundsList.setVisibility(8);
      this.refundsList.removeAllViews();
      this.refundsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      // Each refund record gets a row six times dp10 high, bound from the record itself.
      List<OrderRefundRecord> refundRecords = data.refunds;
      if (refundRecords != null && !refundRecords.isEmpty()) {
         for (OrderRefundRecord refundRecord : data.refunds) {
            OrderRefundView refundView = OrderRefundView_.inflate(this.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DimenConstants.dp10 * 6);
            refundView.bind(refundRecord);
            this.refundsList.addView(refundView, lp);
         }

         // With refunds, the header shows refundedTotal with a leading minus and the divider
         // appears. Without refunds, both the divider and the amount are cleared.
         String total = MoneyFormatter.formatMoneyWithSymbol(data.refundedTotal);
         this.refundDivider.setVisibility(0);
         this.refundsRow.setContent("- " + total);
      } else {
         this.refundDivider.setVisibility(8);
         this.refundsRow.setContent("");
      }
   }

   /**
    * Only VISIBLE (0) counts as open, so any other visibility is opened on the next call. The
    * arrow follows the list: up when open, down when closed, matching what bind sets.
    */
   void toggleDetails() {
      if (this.detailsList.getVisibility() == 0) {
         this.detailsList.setVisibility(8);
         this.detailsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      } else {
         this.detailsList.setVisibility(0);
         this.detailsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
      }

   }

   /**
    * Same flip as toggleDetails, for the item list and its header arrow.
    */
   void toggleItems() {
      if (this.itemsList.getVisibility() == 0) {
         this.itemsList.setVisibility(8);
         this.itemsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      } else {
         this.itemsList.setVisibility(0);
         this.itemsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
      }

   }

   /**
    * Same flip, for the payment method rows and the payments header arrow.
    */
   void togglePayments() {
      if (this.paymentsList.getVisibility() == 0) {
         this.paymentsList.setVisibility(8);
         this.paymentsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      } else {
         this.paymentsList.setVisibility(0);
         this.paymentsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
      }

   }

   /**
    * Same flip, for the refund rows; the refund divider is left as bind set it.
    */
   void toggleRefunds() {
      if (this.refundsList.getVisibility() == 0) {
         this.refundsList.setVisibility(8);
         this.refundsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      } else {
         this.refundsList.setVisibility(0);
         this.refundsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
      }

   }

   /**
    * bind dereferences the row and list fields, so they must be set before it runs.
    */
   public OrderSummaryView(Context context) {
      super(context);
   }
}
