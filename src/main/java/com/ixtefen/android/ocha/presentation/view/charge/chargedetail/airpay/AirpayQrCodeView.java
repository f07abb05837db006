/*
 * Contract for the Airpay QR-code screen, extending BaseView: showing or hiding the QR image or
 * its URL, loading states, expiry, coded errors, order details, and the dynamic QR data, charging
 * payment and order id a presenter hands over.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import android.graphics.Bitmap;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData;

import app.mvp.BaseView;

public interface AirpayQrCodeView extends BaseView {
    void hideQrCode();

    void showErrorMessage(int code, String message);

    void showQrCodeUrl(String url);

    void setLoading(boolean loading);

    void onQrExpired();

    void showQrImage(Bitmap bitmap);

    void showOrderInfo(Order order);

    void showQrLoading();

    void setChargingPayment(String payment);

    void setOrderId(long orderId);

    void setQRCodeDynamic(QRCodeData data);
}
