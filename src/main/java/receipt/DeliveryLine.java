/*
 * Wraps an optional delivery extra fee for display. The name is the English text only when the app
 * language is exactly "en" and the default text otherwise; a null fee gives an empty name and a
 * zero amount.
 */
package receipt;

import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.presentation.app.OchaApp;

import java.math.BigDecimal;

public class DeliveryLine {
    private ExtraFee fee;

    public DeliveryLine(ExtraFee fee) {
        this.fee = fee;
    }

    public String getLocalizedName() {
        if (fee != null) {
            if (OchaApp.getInstance().getLanguage().equals("en")) {
                return fee.getTextEn();
            }
            return fee.getText();
        }else {
            return "";
        }
    }

    public BigDecimal getAmount() {
        if (fee != null) {
            return fee.getValue();
        } else {
            return BigDecimal.ZERO;
        }
    }

}
