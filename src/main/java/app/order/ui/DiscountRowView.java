/*
 * Row that shows a DeliveryOrderViewModel as a bulleted localized name with its total, formatted
 * with the currency symbol and prefixed by a minus sign.
 */
package app.order.ui;

import android.content.Context;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import receipt.DeliveryOrderViewModel;

public class DiscountRowView extends OcTitleContentRowView implements OcViewWrapper.ItemBinder<DeliveryOrderViewModel> {
   @Override
   public void bind(DeliveryOrderViewModel data, int position) {
      // Example: a localized name "Promo" with total 15 shows "•  Promo" and "- " followed by the
      // formatted 15.
      this.setTitle("•  " + data.getLocalizedName());
      this.setContent("- " + MoneyFormatter.formatMoneyWithSymbol(data.getTotal()));
   }

   public DiscountRowView(Context context) {
      super(context);
   }
}
