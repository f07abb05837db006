/*
 * Contract a screen implements so a presenter can drive Airpay payment: loading and refresh
 * indicators, button enabling, the draft order, the paid order, the result message, the charging
 * payment, the order id, and redrawing or closing the screen.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter;

public interface AirpayPaymentView {
    final class DefaultImpls {
        /**
         * Bit 1 of mask marks the message as omitted, so mask 1 shows an empty message and mask 0
         * passes the given one through; a non-null handler throws instead.
         */
        public static void showPaymentResult$default(AirpayPaymentView view, String message, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showPaymentResult");
            }
            if((mask & 1) != 0) {
                message = "";
            }

            view.showPaymentResult(message);
        }
    }

    void showLoading();

    void hideLoading();

    void showPaymentResult(String message);

    void setButtonsEnabled(boolean enabled);

    void showOrder(OrderDraft draft);

    void showPaymentInfo(Order order);

    void setRefreshing(boolean refreshing);

    void showPaymentMethod(ChargePresenter.PresenterCallback callback);

    void setChargingPayment(String payment);

    void setOrderId(long orderId);

    void refreshView();

    void closeView();
}
