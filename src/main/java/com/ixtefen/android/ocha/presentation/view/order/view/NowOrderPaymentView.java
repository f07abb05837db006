/*
 * Compound view that summarises a delivery order's money. It inflates a fixed layout, and
 * bindOrder then fills five collapsible sections (order items, extra fees, discounts, commission,
 * payments) and an optional receipt-number row. Each section is a header row showing the section
 * total above a RecyclerView of detail lines fed by its own adapter; tapping the header shows or
 * hides the list and swaps the arrow icon. The adapters are created once in the constructor, and
 * bindOrder clears and refills them on every call, so the same view can be rebound to another
 * order.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dimen.DimenConstants;
import app.order.ui.ChargeRowView;
import app.order.ui.DiscountRowView;
import app.order.ui.PaymentRowView;
import app.order.ui.TaxRowView;
import app.report.StringUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderExtraFee;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import receipt.DeliveryLine;
import receipt.DeliveryOrderViewModel;
import receipt.DiscountRow;
import receipt.OrderItemLine;
import receipt.PaymentLine;

public class NowOrderPaymentView extends LinearLayout {

  /**
   * Views found in now_order_payment by the constructor. Each header row is paired with the list
   * declared right after it, and the toggle and bind code keep the pair's list visibility and
   * arrow icon in step.
   */
  OcSectionView paymentSection;

  OcTitleContentRowView receiptNumberRow;

  OcTitleContentRowView orderItemsRow;

  RecyclerView orderItemsList;

  OcTitleContentRowView extraFeesRow;

  RecyclerView extraFeesList;

  OcTitleContentRowView discountsRow;

  RecyclerView discountsList;

  OcTitleContentRowView commissionRow;

  RecyclerView commissionList;

  OcTitleContentRowView paymentsRow;

  RecyclerView paymentsList;

  /**
   * Captured in setupRecyclerViews and used only to build the layout managers.
   */
  private Context context;
  /**
   * One adapter per list, created once and reused by every bindOrder call, which clears it before
   * adding new lines.
   */
  private OrderItemAdapter orderItemAdapter;
  private ExtraFeeAdapter extraFeeAdapter;
  private DiscountAdapter discountAdapter;
  private CommissionAdapter commissionAdapter;
  private PaymentAdapter paymentAdapter;


  /**
   * Delegates with defStyleAttr 0, so the XML attributes alone style the view.
   */
  public NowOrderPaymentView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NowOrderPaymentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation has to come first, because each findViewById below searches the children it adds;
    // an id absent from the layout would leave a null field and fail when its click listener is
    // set.
    inflate(context, R.layout.now_order_payment, this);
    paymentSection = (OcSectionView) findViewById(R.id.oc_section_now_payment_title);
    receiptNumberRow = (OcTitleContentRowView) findViewById(R.id.oc_row_now_payment_receipt_number);
    orderItemsRow = (OcTitleContentRowView) findViewById(R.id.oc_row_now_order_items);
    orderItemsList = (RecyclerView) findViewById(R.id.oc_rv_now_order_items);
    extraFeesRow = (OcTitleContentRowView) findViewById(R.id.oc_row_now_order_extra_fees);
    extraFeesList = (RecyclerView) findViewById(R.id.oc_rv_now_order_extra_fees);
    discountsRow = (OcTitleContentRowView) findViewById(R.id.oc_row_now_order_discounts);
    discountsList = (RecyclerView) findViewById(R.id.oc_rv_now_order_discounts);
    commissionRow = (OcTitleContentRowView) findViewById(R.id.oc_row_now_order_commission);
    commissionList = (RecyclerView) findViewById(R.id.oc_rv_now_order_commission);
    paymentsRow = (OcTitleContentRowView) findViewById(R.id.oc_row_now_order_payments);
    paymentsList = (RecyclerView) findViewById(R.id.oc_rv_now_order_payments);

    // Header taps only flip their own list and arrow; the adapter data is untouched, so collapsing
    // and expanding again shows the same lines.
    orderItemsRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleOrderItems();
      }
    });

    discountsRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleDiscounts();
      }
    });

    commissionRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleCommission();
      }
    });

    paymentsRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        togglePayments();
      }
    });

    extraFeesRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleExtraFees();
      }
    });

    // Runs after the lists are found, and bindOrder depends on the adapters it creates being
    // non-null.
    setupRecyclerViews();
  }

  /**
   * Gives each list a vertical LinearLayoutManager and its own adapter. Calling it a second time
   * would swap in fresh, empty adapters and drop the lines already bound.
   */
  void setupRecyclerViews() {
    context = getContext();
    orderItemsList.setLayoutManager(new LinearLayoutManager(context));
    orderItemAdapter = new OrderItemAdapter();
    orderItemsList.setAdapter(orderItemAdapter);

    extraFeesList.setLayoutManager(new LinearLayoutManager(context));
    extraFeeAdapter = new ExtraFeeAdapter();
    extraFeesList.setAdapter(extraFeeAdapter);

    discountsList.setLayoutManager(new LinearLayoutManager(context));
    discountAdapter = new DiscountAdapter();
    discountsList.setAdapter(discountAdapter);

    commissionList.setLayoutManager(new LinearLayoutManager(context));
    commissionAdapter = new CommissionAdapter();
    commissionList.setAdapter(commissionAdapter);

    paymentsList.setLayoutManager(new LinearLayoutManager(context));
    paymentAdapter = new PaymentAdapter();
    paymentsList.setAdapter(paymentAdapter);
  }

  /**
   * Decides from the list's current visibility: VISIBLE becomes GONE with the down arrow, while
   * GONE or INVISIBLE becomes VISIBLE with the up arrow. The other four toggles repeat this for
   * their own header and list.
   */
  void toggleOrderItems() {
    if (orderItemsList.getVisibility() == VISIBLE) {
      orderItemsList.setVisibility(GONE);
      orderItemsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
    } else {
      orderItemsList.setVisibility(VISIBLE);
      orderItemsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    }
  }

  void toggleExtraFees() {
    if (extraFeesList.getVisibility() == VISIBLE) {
      extraFeesList.setVisibility(GONE);
      extraFeesRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
    } else {
      extraFeesList.setVisibility(VISIBLE);
      extraFeesRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    }
  }

  void toggleDiscounts() {
    if (discountsList.getVisibility() == VISIBLE) {
      discountsList.setVisibility(GONE);
      discountsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
    } else {
      discountsList.setVisibility(VISIBLE);
      discountsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    }
  }

  void toggleCommission() {
    if (commissionList.getVisibility() == VISIBLE) {
      commissionList.setVisibility(GONE);
      commissionRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
    } else {
      commissionList.setVisibility(VISIBLE);
      commissionRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    }
  }

  void togglePayments() {
    if (paymentsList.getVisibility() == VISIBLE) {
      paymentsList.setVisibility(GONE);
      paymentsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
    } else {
      paymentsList.setVisibility(VISIBLE);
      paymentsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    }
  }


  /**
   * Items, extra fees, discounts and commission follow one scheme: clear the adapter, hide the
   * list, then show header and list only if the source collection is non-empty and, for all but
   * items, its total is strictly positive; otherwise hide both. Payments keep their header visible
   * in every case. After a bind every shown section is expanded with the up arrow, whatever the
   * user toggled before.
   */
  public void bindOrder(DeliveryOrder order) {
    paymentSection.setTitle(R.string.oc_label_payment);

    // bind ORDER ITEMS
    orderItemAdapter.clearItems();
    orderItemsList.setVisibility(GONE);
    if (order.getItems() != null && !order.getItems().isEmpty()) {
      List<OrderItemLine> orderItemLines = new ArrayList<>();
      for (OrderItem orderItem : order.getItems()) {
        // Only enabled items without the out-of-stock status become lines, while the header shows
        // the order's own getItemsTotal.
        if (orderItem.enabled && orderItem.lacksStatus(OrderStatus.ORDER_STATUS_OUT_OF_STOCK)) {
          orderItemLines.add(new OrderItemLine(orderItem));
        }
      }
      orderItemsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(order.getItemsTotal()));
      orderItemAdapter.addItems(orderItemLines);
      orderItemsList.setVisibility(VISIBLE);

      orderItemsRow.setVisibility(VISIBLE);
      orderItemsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    } else {
      orderItemsList.setVisibility(GONE);
      orderItemsRow.setVisibility(GONE);
    }

    // bind EXTRA FEES
    extraFeeAdapter.clearItems();
    extraFeesList.setVisibility(GONE);
    BigDecimal extraFeesTotal = order.getOtherFeesTotal();
    // compareTo returns 1 only when the total is above zero, so fee entries whose total is 0.00
    // still leave the section hidden.
    if (order.getOtherFees() != null && !order.getOtherFees().isEmpty() && extraFeesTotal.compareTo(BigDecimal.ZERO) == 1) {
      List<DeliveryLine> lines = new ArrayList<>();
      for (ExtraFee extraFee : order.getOtherFees()) {
        lines.add(new DeliveryLine(extraFee));
      }
      extraFeesRow.setContent(MoneyFormatter.formatMoneyWithSymbol(extraFeesTotal));
      extraFeeAdapter.addItems(lines);
      extraFeesList.setVisibility(VISIBLE);
      extraFeesRow.setVisibility(VISIBLE);
      extraFeesRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    } else {
      extraFeesList.setVisibility(GONE);
      extraFeesRow.setVisibility(GONE);
    }

    // bind DISCOUNTS
    discountAdapter.clearItems();
    discountsList.setVisibility(GONE);
    BigDecimal discountsTotal = order.getDiscountsTotal();
    // Same non-empty and positive-total test as the extra fees; each DiscountRow is built from the
    // discount together with the order's items total.
    if (order.getDiscounts() != null && !order.getDiscounts().isEmpty() && discountsTotal.compareTo(BigDecimal.ZERO) == 1) {
      List<DiscountRow> lines = new ArrayList<>();
      for (OrderDiscount2 orderDiscount : order.getDiscounts()) {
        lines.add(new DiscountRow(orderDiscount, order.getItemsTotal()));
      }
      // The header shows the total negated, so a discount total of 50 is formatted as minus 50.
      discountsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(discountsTotal.negate()));
      discountAdapter.addItems(lines);
      discountsList.setVisibility(VISIBLE);

      discountsRow.setVisibility(VISIBLE);
      discountsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    } else {
      discountsList.setVisibility(GONE);
      discountsRow.setVisibility(GONE);
    }

    // bind ORDER COMMISSION
    commissionAdapter.clearItems();
    commissionList.setVisibility(GONE);
    // This section reads the order's extra-fee entries and getExtraFeesTotal, while the extra fees
    // section above reads getOtherFees and getOtherFeesTotal.
    BigDecimal follCommissionsTotal = order.getExtraFeesTotal();
    if (order.getExtraFeeEntries() != null && !order.getExtraFeeEntries().isEmpty() && follCommissionsTotal.compareTo(BigDecimal.ZERO) == 1) {
      List<DeliveryOrderViewModel> lines = new ArrayList<>();
      for (OrderExtraFee foll : order.getExtraFeeEntries()) {
        lines.add(new DeliveryOrderViewModel(foll));
      }
      // Negated like the discounts header, so a total of 12 is shown as minus 12.
      commissionRow.setContent(MoneyFormatter.formatMoneyWithSymbol(follCommissionsTotal.negate()));
      commissionAdapter.addItems(lines);
      commissionList.setVisibility(VISIBLE);

      commissionRow.setVisibility(VISIBLE);
      commissionRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    } else {
      commissionList.setVisibility(GONE);
      commissionRow.setVisibility(GONE);
    }

    // bind PAYMENTS
    paymentAdapter.clearItems();
    paymentsList.setVisibility(GONE);
    List<OrderPayment> orderPayments = order.getPayments();
    BigDecimal paymentsTotal = order.getPaymentsTotal();
    String referenceNumber;
    // When this test fails the payments header is not hidden: its list is hidden, the arrow points
    // down and its content is set to an empty string.
    if (orderPayments != null && !orderPayments.isEmpty() && paymentsTotal.compareTo(BigDecimal.ZERO) == 1) {
      List<PaymentLine> paymentLines = new ArrayList<>();
      for (OrderPayment orderPayment : orderPayments) {
        List<OrderPaymentMethod> methods = orderPayment.methods;
        // Only the first payment method's reference number is used; a null or empty method list,
        // or a null first entry, gives an empty reference. Each line pairs it with the payment's
        // type and moneyCollected.
        referenceNumber = (methods != null && !methods.isEmpty() && methods.get(0) != null) ? orderPayment.methods.get(0).referenceNumber : "";
        paymentLines.add(new PaymentLine(orderPayment.type, referenceNumber, orderPayment.moneyCollected));
      }
      paymentsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(paymentsTotal));
      paymentAdapter.addItems(paymentLines);
      paymentsList.setVisibility(VISIBLE);
      paymentsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
    } else {
      paymentsList.setVisibility(GONE);
      paymentsRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
      paymentsRow.setContent("");
    }

    // The receipt row is shown only for a non-empty receipt number, converted to text with
    // String.valueOf.
    if (!StringUtils.isEmpty(order.getReceiptNumber())) {
      receiptNumberRow.setVisibility(VISIBLE);
      receiptNumberRow.setContent(String.valueOf(order.getReceiptNumber()));
    } else {
      receiptNumberRow.setVisibility(GONE);
    }
  }


  /**
   * All five adapters differ only in their line type and row view; each row gets a divider, full
   * width, a fixed height of six times DimenConstants.dp10 and title padding from oc_margin_minor.
   */
  private class PaymentAdapter extends OcRecyclerViewAdapterBase<PaymentLine, PaymentRowView> {

    @Override
    protected PaymentRowView createItemView(ViewGroup parent, int viewType) {
      PaymentRowView itemView = new PaymentRowView(parent.getContext());
      itemView.setDividerVisible(true);
      itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));
      // getResources belongs to the enclosing view, since this inner class is not static; the
      // margin is read again for each row created.
      int margin = getResources().getDimensionPixelSize(R.dimen.oc_margin_minor);
      itemView.setTitlePadding(margin);
      return itemView;
    }
  }

  /**
   * Commission lines are drawn with DiscountRowView.
   */
  private class CommissionAdapter extends OcRecyclerViewAdapterBase<DeliveryOrderViewModel, DiscountRowView> {

    @Override
    protected DiscountRowView createItemView(ViewGroup parent, int viewType) {
      DiscountRowView itemView = new DiscountRowView(parent.getContext());
      itemView.setDividerVisible(true);
      itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));
      int margin = getResources().getDimensionPixelSize(R.dimen.oc_margin_minor);
      itemView.setTitlePadding(margin);
      return itemView;
    }
  }

  /**
   * Discount lines are drawn with ChargeRowView.
   */
  private class DiscountAdapter extends OcRecyclerViewAdapterBase<DiscountRow, ChargeRowView> {

    @Override
    protected ChargeRowView createItemView(ViewGroup parent, int viewType) {
      ChargeRowView itemView = new ChargeRowView(parent.getContext());
      itemView.setDividerVisible(true);
      itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));
      int margin = getResources().getDimensionPixelSize(R.dimen.oc_margin_minor);
      itemView.setTitlePadding(margin);
      return itemView;
    }
  }


  /**
   * Extra-fee lines are drawn with TaxRowView.
   */
  private class ExtraFeeAdapter extends OcRecyclerViewAdapterBase<DeliveryLine, TaxRowView> {

    @Override
    protected TaxRowView createItemView(ViewGroup parent, int viewType) {
      TaxRowView itemView = new TaxRowView(parent.getContext());
      itemView.setDividerVisible(true);
      itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));
      int margin = getResources().getDimensionPixelSize(R.dimen.oc_margin_minor);
      itemView.setTitlePadding(margin);
      return itemView;
    }
  }

  /**
   * Order item rows bind their own OrderItemLine through the ItemBinder contract of
   * NowOrderItemViewHolder.
   */
  private class OrderItemAdapter extends OcRecyclerViewAdapterBase<OrderItemLine, NowOrderItemViewHolder> {

    @Override
    protected NowOrderItemViewHolder createItemView(ViewGroup parent, int viewType) {
      NowOrderItemViewHolder itemView = new NowOrderItemViewHolder(parent.getContext());
      itemView.setDividerVisible(true);
      itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));
      int margin = getResources().getDimensionPixelSize(R.dimen.oc_margin_minor);
      itemView.setTitlePadding(margin);
      return itemView;
    }
  }

}
