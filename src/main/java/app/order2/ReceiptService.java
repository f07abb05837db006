/*
 * Declares order and payment operations: finding and validating orders by code, starting and
 * checking payments for an amount and a currency, refunds, discounts from a code, order numbering
 * and QR code rendering. The two payment calls pair their response model with an OrderDraft using
 * kotlin.Pair.
 */
package app.order2;

import android.graphics.Bitmap;

import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.List;

import kotlin.Pair;

import rx.Observable;

public interface ReceiptService {
    Observable<OrderDraft> getOrderByCode(String code);

    boolean isValidOrderCode(String code);

    Observable<Pair<BsCPaymentResponseModel, OrderDraft>> processBsCPayment(long amount, OrderPaymentMethod paymentMethod, String currencyCode);

    /**
     * The only method here that declares checked exceptions: WriterException from ZXing encoding
     * and UnsupportedEncodingException. It takes a Bitmap logo and an Order, and returns an Order.
     */
    Order generateQrCode(String text, int width, Order order, Bitmap logo) throws WriterException, UnsupportedEncodingException;

    Observable<List<OrderDraft>> getOrderList(List<? extends OrderDraft> payments, boolean isChanged);

    void updateOnlinePayment(OnlinePaymentUpdate params);

    Observable<Pair<OnlinePaymentCheckResponseModel, OrderDraft>> getOrderPayment(long amount, String currencyCode, int paymentCode);

    String generateOrderNumber();

    Observable<OrderDraft> refundOrder(OrderRefundRecord refundInfo);

    Observable<QRCodeData> calculateDiscount(String code, BigDecimal totalAmount);

    /**
     * Returns a boolean directly, like isValidOrderCode, instead of an Observable.
     */
    boolean setChargingPayment(String code);
}
