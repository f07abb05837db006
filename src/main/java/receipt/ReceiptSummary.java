/*
 * Summarises a delivery order for a receipt list: values read from the order, its payable total,
 * the order itself and a set of localized payment type names. The set is left empty when the order
 * was paid only in cash. That is the case for a single cash payment, and also when every payment's
 * name equals the cash label. The cash label is read once, when the class loads, so later language
 * changes do not update it.
 */
package receipt;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

import app.language.AppContextProvider;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReceiptSummary {
    public String orderId;

    public long createdTime;

    public long clientTime;

    public long updatedTime;

    public Set<String> paymentTypes;

    public int itemCount;

    public BigDecimal total;

    public DeliveryOrder order;

    public boolean selected = false;

    public String note;

    private static String cashLabel;

    public ReceiptSummary(DeliveryOrder order) {
        paymentTypes = new HashSet<>();
        orderId = String.valueOf(order.getDeliveryAddress());
        createdTime = order.getDeliveryTimestamp();
        clientTime = order.clientTime;
        updatedTime = order.getOrderTimeMillis();
        itemCount = order.getPaymentType();
        total = order.getMoneyPayable();
        this.order = order;

        List<OrderPayment> payments = order.getPayments();
        if (payments != null && !payments.isEmpty()) {
            // A single cash payment returns early and leaves the set empty.
            if (payments.size() == 1 && payments.get(0).type == OrderPaymentType.PAY_CASH.id) {
                return;
            }

            // The HashSet drops repeated names, so two payments of the same type give one entry.
            for (int i = 0, size = payments.size(); i < size; i++) {
                OrderPayment orderPayment = payments.get(i);
                paymentTypes.add(PaymentTypeHelper.getPaymentTypeName(OchaApp.getInstance().getContext(), CommonHelper.isFeatureAvailable(), orderPayment.type));
            }

            // If the payments collapsed to one name equal to the cash label, e.g. two cash
            // payments, the set is cleared as well.
            if (paymentTypes.size() > 0) {
                String paymentSetItem = paymentTypes.iterator().next();

                if (paymentTypes.size() == 1 && cashLabel.equals(paymentSetItem)) {
                    paymentTypes.clear();
                }
            }
        }
    }

    static {
        // Runs once at class load, before any constructor, so the label is set by the time a
        // constructor compares against it.
        cashLabel = AppContextProvider.getString(R.string.oc_label_cash);
    }
}
