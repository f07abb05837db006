package app.order.view;

import android.content.Context;

import androidx.annotation.StringRes;

import address.selection.PromptPaySetting;
import address.selection.ShopSetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;

import app.member.model.MemberAccountInfo;

import app.mvp.ReloadView;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import java.util.List;

/**
 * View contract for the charge screen; the presenter drives progress, bill issuing and
 * printing state through the setters below.
 */
public interface MemberOrderView extends ReloadView {

    /**
     * isAirpaySupported tells whether AirPay merchant linking is enabled for the shop.
     */
    void showEPaymentMethods(List<ShopSetting> airpaySettings, boolean isAirpaySupported);

    void showPromptPay(PromptPaySetting promptPaySetting);

    void showVatInfo(TaxInfo taxInfo, TaxStatus taxStatus);

    void showOrder(OrderDraft orderDraft);

    void showEmpty();

    void setInProgress(boolean isInProgress);

    void setIssueBillAllowed(boolean allowed);

    void setPrinterReady(boolean ready);

    void setMemberInfo(MemberAccountInfo memberAccountInfo);

    void showPrintLimitError();

    /**
     * Both strings are handed to the view as given.
     */
    void setRoundingMode(String roundingType, String roundingInterval);

    Context getContext();

    boolean isInProgress();

    void showEPaymentFail(int status, String message, String localizedMessage);

    void refreshResult();

    void showMessage(@StringRes int resId);
}
