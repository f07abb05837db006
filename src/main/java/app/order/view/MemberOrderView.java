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
 * View contract for the member order screen; the presenter drives progress, editability and
 * printing state through the setters below.
 */
public interface MemberOrderView extends ReloadView {

    /**
     * The isError flag lets the view tell a failed load apart from a genuinely empty list.
     */
    void showMembers(List<ShopSetting> list, boolean isError);

    void showMemberDetail(PromptPaySetting promptPaySetting);

    void showPayment(TaxInfo taxInfo, TaxStatus taxStatus);

    void showOrder(OrderDraft orderDraft);

    void showEmpty();

    void setInProgress(boolean isInProgress);

    void setEditable(boolean editable);

    void setPrinting(boolean isPrinting);

    void setMemberInfo(MemberAccountInfo memberAccountInfo);

    void dismiss();

    /**
     * Both strings are handed to the view as given; how extra is shown is up to the
     * implementation.
     */
    void showToast(String message, String extra);

    Context getContext();

    boolean isEnabled();

    void showDialog(int dialogId, String title, String message);

    void refresh();

    void showMessage(@StringRes int resId);
}
