package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import app.zenrorix.usecase.LoadSettingTask;

import app.order.payment.CreateOrderFromUnpaidUseCase;
import app.order.payment.OrderPaymentUseCase;
import app.order.payment.PaymentCidBooleanUseCase;
import app.order.payment.PaymentOrderUseCase;
import app.order.payment.PaymentUseCase;
import usecase.PrepareEPaymentUseCase;
import app.order.payment.QrCodeGenerateUseCase;
import app.order.payment.RefundOrderUseCase;
import app.order.payment.SetChargingPaymentUseCase;

/**
 * Static setters that place each use case into the presenter's matching field; each must be called
 * before the presenter uses that field.
 */
public final class AirpayFieldInjector {
    public static void injectCheckEPaymentStatusTask(AirpayPaymentPresenter presenter, PaymentOrderUseCase task) {
        // Overwrites any earlier value with no check, so a later call wins.
        presenter.checkEPaymentStatusTask = task;
    }

    public static void injectCheckUnpaidOrderTask(AirpayPaymentPresenter presenter, CreateOrderFromUnpaidUseCase task) {
        presenter.checkUnpaidOrderTask = task;
    }

    public static void injectGenerateQRCodeTask(AirpayPaymentPresenter presenter, QrCodeGenerateUseCase task) {
        presenter.generateQRCodeTask = task;
    }

    public static void injectGetQRCodeDynamicTask(AirpayPaymentPresenter presenter, PaymentUseCase task) {
        presenter.getQRCodeDynamicTask = task;
    }

    public static void injectLoadSettingTask(AirpayPaymentPresenter presenter, LoadSettingTask task) {
        presenter.loadSettingTask = task;
    }

    public static void injectPayOrderTask(AirpayPaymentPresenter presenter, OrderPaymentUseCase task) {
        presenter.payOrderTask = task;
    }

    public static void injectPrepareEPaymentTask(AirpayPaymentPresenter presenter, PrepareEPaymentUseCase task) {
        presenter.prepareEPaymentTask = task;
    }

    public static void injectRefundTask(AirpayPaymentPresenter presenter, RefundOrderUseCase task) {
        presenter.refundTask = task;
    }

    public static void injectUpdateChargingEPaymentTask(AirpayPaymentPresenter presenter, SetChargingPaymentUseCase task) {
        presenter.updateChargingEPaymentTask = task;
    }

    public static void injectUpdateUnsavedCartEPaymentTask(AirpayPaymentPresenter presenter, PaymentCidBooleanUseCase task) {
        presenter.updateUnsavedCartEPaymentTask = task;
    }
}
