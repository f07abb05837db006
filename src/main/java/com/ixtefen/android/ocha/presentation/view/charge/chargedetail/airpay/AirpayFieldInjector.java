/*
 * Static helpers that assign each payment, QR-code, refund, setting and cart use case to its
 * matching field on AirpayPaymentPresenter, so whatever builds the presenter can wire its
 * collaborators one at a time. Each method writes exactly one field and returns nothing; none
 * checks for null or for a field already set, so a second call simply replaces the earlier value.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import app.zenrorix.usecase.LoadSettingTask;

import app.order.payment.CreateOrderFromUnpaidUseCase;
import app.order.payment.OrderPaymentUseCase;
import app.order.payment.PaymentCidBooleanUseCase;
import app.order.payment.PaymentOrderUseCase;
import app.order.payment.PaymentUseCase;
import app.order.payment.OrderPaymentUseCase2;
import app.order.payment.QrCodeGenerateUseCase;
import app.order.payment.RefundOrderUseCase;
import app.order.payment.SetChargingPaymentUseCase;

/**
 * The parameter type, not the method name, decides which use case a field receives:
 * injectGetQRCodeDynamicTask stores a PaymentUseCase and injectPrepareEPaymentTask stores an
 * OrderPaymentUseCase2.
 */
public final class AirpayFieldInjector {
    /**
     * Writes the presenter field directly, which works only because the presenter shares this
     * package and the fields are not private.
     */
    public static void injectCheckEPaymentStatusTask(AirpayPaymentPresenter presenter, PaymentOrderUseCase task) {
        presenter.mCheckEPaymentStatusTask = task;
    }

    public static void injectCheckUnpaidOrderTask(AirpayPaymentPresenter presenter, CreateOrderFromUnpaidUseCase task) {
        presenter.mCheckUnpaidOrderTask = task;
    }

    public static void injectGenerateQRCodeTask(AirpayPaymentPresenter presenter, QrCodeGenerateUseCase task) {
        presenter.mGenerateQRCodeTask = task;
    }

    public static void injectGetQRCodeDynamicTask(AirpayPaymentPresenter presenter, PaymentUseCase task) {
        presenter.mGetQRCodeDynamicTask = task;
    }

    public static void injectLoadSettingTask(AirpayPaymentPresenter presenter, LoadSettingTask task) {
        presenter.mLoadSettingTask = task;
    }

    public static void injectPayOrderTask(AirpayPaymentPresenter presenter, OrderPaymentUseCase task) {
        presenter.mPayOrderTask = task;
    }

    public static void injectPrepareEPaymentTask(AirpayPaymentPresenter presenter, OrderPaymentUseCase2 task) {
        presenter.mPrepareEPaymentTask = task;
    }

    public static void injectRefundTask(AirpayPaymentPresenter presenter, RefundOrderUseCase task) {
        presenter.mRefundTask = task;
    }

    public static void injectUpdateChargingEPaymentTask(AirpayPaymentPresenter presenter, SetChargingPaymentUseCase task) {
        presenter.mUpdateChargingEPaymentTask = task;
    }

    public static void injectUpdateUnsavedCartEPaymentTask(AirpayPaymentPresenter presenter, PaymentCidBooleanUseCase task) {
        presenter.mUpdateUnsavedCartEPaymentTask = task;
    }
}
