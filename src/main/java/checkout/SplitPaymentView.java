/*
 * Contract between a charge presenter and its checkout screen: the presenter pushes shop settings,
 * printer state, messages and payment screens in, reads back the busy flag and a Context, and ends
 * the flow through closeCharge or setPaymentResult. Implementations hold all the state, since the
 * interface keeps none.
 */
package checkout;

import android.content.Context;

import androidx.annotation.StringRes;

import app.mvp.BaseView;
import app.payment2.PaymentCollector;
import app.payment2.PaymentSummary;
import address.selection.PromptPaySetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;

/**
 * Calls the split payment presenter (app.checkout.print.ChargePresenter) makes into its screen.
 */
public interface SplitPaymentView extends BaseView {
    void showPrinterStatus(boolean connected);

    void setPromptPaySetting(PromptPaySetting promptPaySetting);

    void setRounding(String roundingType, String roundingInterval);

    void setPrintCartIssueBill(boolean enabled);

    void setAirpayMerchantLinking(boolean enabled);

    void setVatInfo(TaxInfo taxInfo, TaxStatus taxStatus);

    void showMessage(@StringRes int stringId);

    void setInProgress(boolean inProgress);

    /**
     * Reads back what setInProgress last stored; the implementation gives the answer.
     */
    boolean isInProgress();

    void showPrintLimitError();

    Context getContext();

    void showPaymentSummary(PaymentSummary paymentSummary);

    void showPaymentCollector(PaymentCollector paymentCollector);

    void closeCharge();

    void setPaymentResult(int resultCode);
}
