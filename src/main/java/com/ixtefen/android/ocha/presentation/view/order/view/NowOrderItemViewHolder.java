/*
 * Renders one order line as a row of the shared title, content and quantity widget, so a
 * RecyclerView adapter can reuse it through the ItemBinder contract; bind runs for each position
 * and overwrites title, quantity and price every time.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentQtyRowView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import receipt.OrderItemLine;

public class NowOrderItemViewHolder extends OcTitleContentQtyRowView implements OcViewWrapper.ItemBinder<OrderItemLine> {

  public NowOrderItemViewHolder(Context context) {
    super(context);
  }

  @Override
  public void bind(OrderItemLine line, int position) {
    // The bullet and two spaces are prepended here, so line names are shown exactly as stored
    // after that prefix.
    SpannableStringBuilder title = new SpannableStringBuilder("•  " + line.name);
    setTitle(title);

    // if quantity is > 1 then we add a color hint for the quantity
    if (line.quantity > 1) {
      // For a quantity of 3 the text is " ×3", coloured dark grey over its whole length.
      // Quantities of 1 or less get an empty string, set explicitly so a recycled row does not
      // keep an earlier line's count.
      SpannableString quantity = new SpannableString(" ×" + line.quantity);
      int quantityColor = ContextCompat.getColor(getContext(), R.color.oc_dark_grey);
      quantity.setSpan(new ForegroundColorSpan(quantityColor), 0, quantity.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      setQuantity(quantity);
    } else {
      // a quantity of 1 is not displayed
      setQuantity("");
    }

    // item total
    setContent(MoneyFormatter.formatMoneyWithSymbol(line.total));
  }
}
