/*
 * Feeds a RecyclerView from one of two order lists, chosen by the public orderType field: local
 * CartUpdateBaseTask items when it equals the OCHA type id, remote ReceiptSummary items otherwise.
 * getItem, getItemCount, setItem and onBindViewHolder all test orderType the same way, so changing
 * it switches which list the adapter reads, and the caller must notify afterwards. Each bound row
 * stores its position and data as view tags, and the click listener set up in onCreateViewHolder
 * reads those tags back to report clicks. selectedPosition drives each row's selected state, which
 * in turn picks the fonts used while binding.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.report.StringUtils;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.PaymentTagView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.Date;
import java.util.List;

import receipt.CartUpdateBaseTask;
import receipt.ReceiptSummary;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

  private OcRecyclerViewAdapterBase.OnItemClickListener itemClickListener;
  /**
   * Public and read on every call; changing it without notifying the adapter leaves the shown rows
   * out of step with the list now reported.
   */
  public int orderType = OrderType.ORDER_TYPE_OCHA.id;
  private List<ReceiptSummary> remoteOrders;
  private List<CartUpdateBaseTask> localOrders;
  /**
   * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
   */
  private int selectedPosition;
  private String refundingTitle;
  private String manyPaymentsLabel;

  /**
   * Both strings are format patterns read once here: refundingTitle takes the formatted total,
   * manyPaymentsLabel takes the payment count.
   */
  public OrdersAdapter(Context context) {
    this.refundingTitle = context.getString(R.string.oc_title_sale_refunding);
    this.manyPaymentsLabel = context.getString(R.string.oc_label_many_payments);
  }

  public Object getItem(int position) {
    if (orderType == OrderType.ORDER_TYPE_OCHA.id) {
      // Returns null when the active list was never set; a position outside the list throws from
      // List.get.
      return localOrders != null ? localOrders.get(position) : null;
    }

    return remoteOrders != null ? remoteOrders.get(position) : null;
  }

  @Override
  public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
    // Position and data go into tags so the shared click listener can report them without keeping
    // a reference to the holder.
    holder.itemView.setTag(R.id.oc_tag_position, position);
    // Selection state is set before binding because both bind methods read isSelected() to choose
    // fonts.
    holder.itemView.setSelected(position == selectedPosition);
    holder.paymentTags.setIsSelected(position == selectedPosition);
    if (orderType == OrderType.ORDER_TYPE_OCHA.id) {
      holder.itemView.setTag(R.id.oc_tag_data, localOrders.get(position));
      bindLocalOrder(holder, localOrders.get(position));
    } else {
      holder.itemView.setTag(R.id.oc_tag_data, remoteOrders.get(position));
      bindRemoteOrder(holder, remoteOrders.get(position));
    }
    // Runs after binding, so the first row hides divider1 even when its bind made it visible for a
    // header.
    if (position == 0) {
      holder.divider1.setVisibility(View.GONE);
    }
  }

  @NonNull
  @Override
  public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.ocha_item_order, parent, false);
    // A recycled view keeps this listener, and it reports whatever the last bind stored in the
    // tags.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v.getTag(R.id.oc_tag_data), (Integer) v.getTag(R.id.oc_tag_position));
        }
      }
    });
    return new OrderViewHolder(view);
  }

  /**
   * Replaces one item in the active list and refreshes just that row; positions out of range,
   * negative ones included, are ignored. The active list must be set, and the model is cast to its
   * element type, so passing the other type throws ClassCastException.
   */
  public void setItem(int position, Object model) {
    if (orderType == OrderType.ORDER_TYPE_OCHA.id) {
      if (position >= 0 && position < localOrders.size()) {
        localOrders.set(position, (CartUpdateBaseTask) model);
        notifyItemChanged(position);
      }
    } else {
      if (position >= 0 && position < remoteOrders.size()) {
        remoteOrders.set(position, (ReceiptSummary) model);
        notifyItemChanged(position);
      }
    }
  }


  /**
   * Redraws both the old and the new selection so only one row looks selected. Example: with 5
   * items and selection at 2, setSelectedPosition(4) refreshes rows 2 and 4, while
   * setSelectedPosition(7) is ignored.
   */
  public void setSelectedPosition(int position) {
    if (position < getItemCount()) {
      // The old index may now lie beyond the list if it shrank, so it is range-checked before
      // being refreshed.
      if (selectedPosition > -1 && selectedPosition < getItemCount()) {
        notifyItemChanged(selectedPosition);
      }
      this.selectedPosition = position;
      notifyItemChanged(position);
    }
  }

  @Override
  public int getItemCount() {
    if (orderType == OrderType.ORDER_TYPE_OCHA.id) {
      return localOrders != null ? localOrders.size() : 0;
    }

    return remoteOrders != null ? remoteOrders.size() : 0;
  }

  /**
   * Binds a remote receipt: its note becomes the group header, and its selected flag hides the
   * bottom divider.
   */
  public void bindRemoteOrder(OrderViewHolder holder, ReceiptSummary order) {
    // Visibility is reset first because holders are recycled and an earlier bind may have hidden
    // these views.
    holder.divider2.setVisibility(View.VISIBLE);
    holder.contentView.setVisibility(View.VISIBLE);
    if (order.selected) {
      holder.divider3.setVisibility(View.GONE);
    } else {
      holder.divider3.setVisibility(View.VISIBLE);
    }
    // No note means no header, so the header text and both dividers around it are hidden.
    if (StringUtils.isEmpty(order.note)) {
      holder.headerText.setVisibility(View.GONE);
      holder.divider1.setVisibility(View.GONE);
      holder.divider2.setVisibility(View.GONE);
    } else {
      holder.divider1.setVisibility(View.VISIBLE);
      holder.divider2.setVisibility(View.VISIBLE);
      holder.headerText.setVisibility(View.VISIBLE);
      holder.headerText.setText(order.note);
    }
    Context context = holder.itemView.getContext();
    holder.totalText.setText(MoneyFormatter.formatMoneyWithSymbol(order.total));
    // Remote createdTime goes to Date unchanged, so it is read as milliseconds, unlike local
    // orders.
    holder.timeText.setText(DialogHelper2.timeAmPmFormat.format(new Date(order.createdTime)));
    holder.receiptNumberText.setText(order.orderId);
    // Selected rows get heavier faces, and unselected rows use the light face for every text.
    Typeface boldFont =
        ResourcesCompat.getFont(context, holder.itemView.isSelected() ? R.font.roboto_bold : R.font.roboto_light);
    Typeface regularFont =
        ResourcesCompat.getFont(context, holder.itemView.isSelected() ? R.font.roboto_regular : R.font.roboto_light);
    holder.timeText.setTypeface(regularFont);
    holder.totalText.setTypeface(boldFont);
    holder.receiptNumberText.setTypeface(regularFont);
    holder.paymentIcon.setImageResource(
        order.itemCount == OrderPaymentType.PAY_FOODY_SETTLEMENT.id ?
                    R.drawable.oc_order_airpay_selector :
                    R.drawable.oc_order_cash_selector
    );
    // A null or empty payment list hides the tag view instead of showing an empty strip.
    if (order.paymentTypes != null && !order.paymentTypes.isEmpty()) {
      holder.paymentTags.setVisibility(View.VISIBLE);
      holder.paymentTags.setPaymentTags(order.paymentTypes);
    } else {
      holder.paymentTags.setVisibility(View.GONE);
    }
  }

  /**
   * Binds a local order: lastInGroup hides the bottom divider, header fills the group header, and
   * the void or refund state picks the icon.
   */
  public void bindLocalOrder(OrderViewHolder holder, CartUpdateBaseTask order) {
    holder.divider2.setVisibility(View.VISIBLE);
    // Clears text left from a recycled row before the header check below.
    holder.headerText.setText("");
    if (order.lastInGroup) {
      holder.divider3.setVisibility(View.GONE);
    } else {
      holder.divider3.setVisibility(View.VISIBLE);
    }
    holder.contentView.setVisibility(View.VISIBLE);
    if (StringUtils.isEmpty(order.header)) {
      holder.headerText.setVisibility(View.GONE);
      holder.divider1.setVisibility(View.GONE);
      holder.divider2.setVisibility(View.GONE);
    } else {
      holder.divider1.setVisibility(View.VISIBLE);
      holder.divider2.setVisibility(View.VISIBLE);
      holder.headerText.setVisibility(View.VISIBLE);
      holder.headerText.setText(order.header);
    }
    Context context = holder.itemView.getContext();
    if (order.refunding) {
      // The formatted total is placed into the refundingTitle pattern, so that pattern needs one
      // string placeholder.
      holder.totalText.setText(String.format(refundingTitle, MoneyFormatter.formatMoneyWithSymbol(order.total)));
    } else {
      holder.totalText.setText(MoneyFormatter.formatMoneyWithSymbol(order.total));
    }
    // the local order time is stored in seconds
    holder.timeText.setText(DialogHelper2.timeAmPmFormat.format(new Date(order.createdTime * 1000L)));
    // With two or more payments the count replaces the receipt number; for example paymentCount 3
    // fills manyPaymentsLabel with 3, while 1 or 0 shows receiptNumber.
    if (order.paymentCount > 1) {
      holder.receiptNumberText.setText(String.format(manyPaymentsLabel, order.paymentCount));
    } else {
      holder.receiptNumberText.setText(order.receiptNumber);
    }
    // Selected local rows use the medium face for the total, where selected remote rows use bold.
    Typeface boldFont =
        ResourcesCompat.getFont(context, holder.itemView.isSelected() ? R.font.roboto_medium : R.font.roboto_light);
    Typeface regularFont =
        ResourcesCompat.getFont(context, holder.itemView.isSelected() ? R.font.roboto_regular : R.font.roboto_light);
    holder.timeText.setTypeface(regularFont);
    holder.totalText.setTypeface(boldFont);
    holder.receiptNumberText.setTypeface(regularFont);
    // voided takes precedence over refunded when both are set; with neither, the cash icon is
    // shown.
    if (order.voided) {
      holder.paymentIcon.setImageResource(R.drawable.oc_order_void_selector);
    } else if (order.refunded) {
      holder.paymentIcon.setImageResource(R.drawable.oc_order_refund_selector);
    } else {
      holder.paymentIcon.setImageResource(R.drawable.oc_order_cash_selector);
    }
    if (order.paymentTags != null && !order.paymentTags.isEmpty()) {
      holder.paymentTags.setVisibility(View.VISIBLE);
      holder.paymentTags.setPaymentTags(order.paymentTags);
    } else {
      holder.paymentTags.setVisibility(View.GONE);
    }
  }

  public boolean isEmpty() {
    // Follows the active list, so the result changes when orderType does.
    return getItemCount() == 0;
  }

  public void setItemClickListener(OcRecyclerViewAdapterBase.OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Stores the caller's list itself and does not notify; the caller must refresh the adapter.
   */
  public void setRemoteOrders(List<ReceiptSummary> remoteOrders) {
    this.remoteOrders = remoteOrders;
  }

  public void setLocalOrders(List<CartUpdateBaseTask> localOrders) {
    this.localOrders = localOrders;
  }

  /**
   * Looks up the row's subviews once so that binding does no view searches.
   */
  public static class OrderViewHolder extends RecyclerView.ViewHolder {

    private ImageView paymentIcon;
    private OcTextView totalText;
    private OcTextView receiptNumberText;
    private OcTextView timeText;
    private View divider1;
    private View divider2;
    private View divider3;
    private PaymentTagView paymentTags;
    private OcTextView headerText;
    private View contentView;

    public OrderViewHolder(View itemView) {
      super(itemView);
      this.paymentIcon = itemView.findViewById(R.id.oc_image_money);
      this.totalText = itemView.findViewById(R.id.oc_text_order_total);
      this.receiptNumberText = itemView.findViewById(R.id.oc_text_order_receipt_number);
      this.timeText = itemView.findViewById(R.id.oc_text_order_time);
      this.divider1 = itemView.findViewById(R.id.oc_order_item_divider_1);
      this.divider2 = itemView.findViewById(R.id.oc_order_item_divider_2);
      this.divider3 = itemView.findViewById(R.id.oc_order_item_divider_3);
      this.paymentTags = itemView.findViewById(R.id.payment_tags);
      this.headerText = itemView.findViewById(R.id.order_item_header);
      this.contentView = itemView.findViewById(R.id.order_content);
    }
  }
}
