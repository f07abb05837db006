/*
 * Callback contract for a screen that lists OrderDraft data. It covers counts, order types, empty,
 * progress, refresh and load-more states, per-order and receipt-item display, errors and member
 * info. DeliveryOrderPresenter casts its view to this type for setProgressVisible and getContext,
 * so a view used for printing must also implement it.
 */
package app.taxinvoice;

import android.content.Context;

import app.mvp.DataView;
import app.member.model.MemberAccountInfo;

import address.model.EnumConfig;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import java.util.List;

import receipt.ReceiptItem;

public interface DeliveryListView extends DataView<List<OrderDraft>> {
    void showPendingCount(int size);
    void showOrderTypes(List<EnumConfig.EnumValue> orderType);
    void setEmptyVisible(boolean visible);
    void showEmptyState();
    void setProgressVisible(boolean visible);
    void showSelectedCount(int size);
    void showError(Throwable e);
    void hideLoading3();
    void showOrderItem(OrderDraft orderDraft, int position);
    void setRefreshing(boolean refreshing);
    void setLoadingMore(boolean visible);
    void showOrderDetails(List<ReceiptItem> items, boolean selectAll);
    Context getContext();
    void setMemberInfo(MemberAccountInfo memberInfo);
}
