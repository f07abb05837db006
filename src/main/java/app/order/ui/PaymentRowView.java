/*
 * Row that shows a PaymentLine's text as the title, without a bullet, and its amount formatted
 * with the currency symbol and no minus sign.
 */
package app.order.ui;

import android.content.Context;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import receipt.PaymentLine;

public class PaymentRowView extends OcTitleContentRowView implements OcViewWrapper.ItemBinder<PaymentLine> {
   @Override
   public void bind(PaymentLine data, int position) {
      // Example: text "Cash" with amount 100 shows "Cash" and the formatted 100.
      this.setTitle(data.getText());
      this.setContent(MoneyFormatter.formatMoneyWithSymbol(data.getAmount()));
   }

   public PaymentRowView(Context context) {
      super(context);
   }
}
