/*
 * Row that shows a DeliveryLine as a bulleted localized name with its amount, formatted with the
 * currency symbol and no minus sign.
 */
package app.order.ui;

import android.content.Context;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import receipt.DeliveryLine;

public class TaxRowView extends OcTitleContentRowView implements OcViewWrapper.ItemBinder<DeliveryLine> {
   @Override
   public void bind(DeliveryLine data, int position) {
      // Example: localized name "VAT" with amount 7 shows "•  VAT" and the formatted 7.
      this.setTitle("•  " + data.getLocalizedName());
      this.setContent(MoneyFormatter.formatMoneyWithSymbol(data.getAmount()));
   }

   public TaxRowView(Context context) {
      super(context);
   }
}
