/*
 * Screen contract for the order charge flow. Besides the reload behaviour it inherits, it shows an
 * order draft, tax-invoice prompts, PromptPay settings and text or string-resource messages. It
 * also exposes loading, progress, busy and cancelable state, a Context, and both dismiss and
 * close.
 */
package app.charge;

import android.content.Context;

import androidx.annotation.StringRes;

import app.mvp.ReloadView;

import address.selection.PromptPaySetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

public interface OrderContractView extends ReloadView {

    void promptInvoiceInfo(TaxInfo taxInfo, TaxStatus taxStatus);

    void dismiss();

    void showPromptPaySetting(PromptPaySetting model);

    void showText(String title, String summary);

    void showOrder(OrderDraft order);

    void setLoading(boolean loading);

    void setTitleRes(int resId);

    boolean isBusy();

    void setCancelable(boolean cancelable);

    void showMessageRes(@StringRes int messageId);

    Context getContext();

    void setInProgress(boolean inProgress);

    void close();

}
