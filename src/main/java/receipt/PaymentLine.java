/*
 * Holds one payment row for a receipt: its amount and a bulleted label built once from the
 * localized payment type name. When cardPrefix is non-empty, Visa, Mastercard, ATM and JCB types
 * show it after a masked card number, and any other type shows it in plain brackets.
 */
package receipt;

import android.text.TextUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;

import java.math.BigDecimal;

public class PaymentLine {

    private int paymentType;

    private BigDecimal amount = BigDecimal.ZERO;

    private String text;

    public PaymentLine(int paymentType, String cardPrefix, BigDecimal amount) {
        this.paymentType = paymentType;
        this.amount = amount;
        this.text = "•  " + PaymentTypeHelper.getPaymentTypeName(OchaApp.getInstance().getContext(), CommonHelper.isFeatureAvailable(), this.paymentType);

        if (!TextUtils.isEmpty(cardPrefix)) {
            // E.g. cardPrefix "1234" on a card type appends " (**** **** **** 1234)", and on other
            // types " (1234)".
            if (paymentType == OrderPaymentType.PAY_VISACARD.id
                    || paymentType == OrderPaymentType.PAY_MASTERCARD.id
                    || paymentType == OrderPaymentType.PAY_ATM.id
                    || paymentType == OrderPaymentType.PAY_JCB.id) {
                text += " (**** **** **** " + cardPrefix + ")";
            } else {
                text += " (" + cardPrefix + ")";
            }
        }
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getText() {
        return text;
    }
}
