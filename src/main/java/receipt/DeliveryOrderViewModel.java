package receipt;

import com.ixtefen.android.ocha.presentation.app.OchaApp;

import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderExtraFee;

import java.math.BigDecimal;

public class DeliveryOrderViewModel {
    public OrderExtraFee order;

    public DeliveryOrderViewModel(OrderExtraFee order) {
        this.order = order;
    }

    /**
     * A null order yields zero so callers can sum without null checks.
     */
    public BigDecimal getTotal() {
        if (order != null) {
            return order.value;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Returns the label only when the app language is exactly "en", otherwise the name; an empty
     * string when there is no order.
     */
    public String getLocalizedName() {
        if (order != null) {
            if (OchaApp.getInstance().getLanguage().equals("en")) {
                return order.label;
            }
            return order.name;
        }
        return "";
    }
}
