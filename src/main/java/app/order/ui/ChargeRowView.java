/*
 * Row that shows a DiscountRow as a bulleted name title with its amount, formatted with the
 * currency symbol and prefixed by a minus sign.
 */
package app.order.ui;

import android.content.Context;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import receipt.DiscountRow;

public class ChargeRowView extends OcTitleContentRowView implements OcViewWrapper.ItemBinder<DiscountRow> {
   @Override
   public void bind(DiscountRow data, int position) {
      // Example: name "Coupon" with amount 20 shows "•  Coupon" and "- " followed by the formatted
      // 20.
      this.setTitle("•  " + data.getName());
      this.setContent("- " + MoneyFormatter.formatMoneyWithSymbol(data.getAmount()));
   }

   public ChargeRowView(Context context) {
      super(context);
   }
}
