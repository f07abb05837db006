/*
 * Shows one refund payment line with its name and formatted amount, enabled unless refund mode is
 * on and nothing is left to refund.
 */
package app.order.ui;

import android.content.Context;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundPaymentData;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import java.math.BigDecimal;

public class OrderRefundRow extends OcTitleContentRowView implements OcViewWrapper.ItemBinder<RefundPaymentData> {
    private boolean refundMode = false;

    public OrderRefundRow(Context context) {
        super(context);
    }

    @Override
    public void bind(RefundPaymentData item, int position) {
        setTitle(item.name);
        setContent(MoneyFormatter.formatMoneyWithSymbol(item.paymentValue));
        // Example: in refund mode an item with refundableValue 0 is disabled while one with 5.00
        // stays enabled; outside refund mode every item is enabled.
        setEnabled(refundMode == false || item.refundableValue.compareTo(BigDecimal.ZERO) > 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setContentDrawables(0, 0, enabled ? 2131231423 : 0, 0);
    }

    /**
     * Only read in bind, so call it before binding; rows already bound keep their state until they
     * are bound again.
     */
    public void setRefund(boolean mode) {
        refundMode = mode;
    }
}
