/*
 * Driven by DeliveryOrderPresenter: showOrders takes the whole list, showOrderCount the number of
 * rows a later page appended, plus member info and two progress indicators.
 */
package app.taxinvoice;

import app.mvp.BaseView;

import java.util.List;

import receipt.ReceiptSummary;

import staff.StaffUser;

public interface DeliveryOrderView extends BaseView {
    void showOrderCount(int size);
    void showMemberInfo(StaffUser memberInfo);
    void setProgressVisible(boolean visible);
    void showOrders(List<ReceiptSummary> items, boolean reload);
    void setLoadingMore(boolean visible);
}
