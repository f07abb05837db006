/*
 * Callback contract for a print screen covering print progress, dialog and button state, an
 * in-progress flag, member info and order detail, plus an isPrinting query and the Context.
 */
package app.taxinvoice;

import android.content.Context;

import app.member.model.MemberAccountInfo;
import app.mvp.BaseView;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

public interface DeliveryPrintView extends BaseView {
    void showPrintProgress(int progress);
    void hidePrintDialog();
    boolean isPrinting();
    Context getContext();
    void setPrintEnabled(boolean enabled);
    void finishPrinting();
    void setMemberInfo(MemberAccountInfo memberInfo);
    void setInProgress(boolean inProgress);
    void showOrderDetail(OrderDraft orderDetail);
}
