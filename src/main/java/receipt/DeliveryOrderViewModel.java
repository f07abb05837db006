package receipt;

import com.ixtefen.android.ocha.presentation.app.OchaApp;

import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderExtraFee;

import java.math.BigDecimal;

public class DeliveryOrderViewModel {
    public OrderExtraFee extraFee;

    public DeliveryOrderViewModel(OrderExtraFee extraFee) {
        this.extraFee = extraFee;
    }

    /**
     * A null fee yields zero so callers can sum without null checks.
     */
    public BigDecimal getTotal() {
        if (extraFee != null) {
            return extraFee.value;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Returns the label only when the app language is exactly "en", otherwise the name; an empty
     * string when there is no fee.
     */
    public String getLocalizedName() {
        if (extraFee != null) {
            if (OchaApp.getInstance().getLanguage().equals("en")) {
                return extraFee.label;
            }
            return extraFee.name;
        }
        return "";
    }
}
