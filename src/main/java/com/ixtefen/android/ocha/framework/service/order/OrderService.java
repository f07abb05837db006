/*
 * Declares Retrofit calls for orders and payments: transaction history and search, order create or
 * update, QR payments, unpaid orders, tax invoices, refunds, payment checks and delivery order
 * lookup. Several methods share an endpoint but differ in body or reply type, so the method a
 * caller picks fixes what is sent and how the reply is parsed. Three methods post to the order
 * update path, two post to the history path and two post to the search path. Only
 * createOrUpdateOrderSync returns a Call; the rest return RxJava Observables.
 */
package com.ixtefen.android.ocha.framework.service.order;

import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderPackList;
import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundAirPayRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundAirPayResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderQueryRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoiceResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrdersRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrdersResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateResponse;

import app.search.model.SearchRequest;
import app.payload.CartSubmitRequest;
import app.payload.OrderPackRequest;
import payload.OrderUpdateRequest;
import app.payload.PaymentProviderReference;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderService {

    //取订单流水
    @POST("/api/transaction/history/")
    Observable<OrderPackResponse> getOrders(@Body OrderQueryRequest request);

    /**
     * Sends an OrderUpdateRequest; createOrderWithCartDeleted and createOrUpdateOrderSync post to
     * the same path, with a CartSubmitRequest body or as a Call the caller runs itself.
     */
    @POST("/api/order/update/")
    Observable<OrderPackResponse> createOrUpdateOrder(@Body OrderUpdateRequest request);

    //结账结购物车
    @POST("/api/order/update/")
    Observable<OrderPackResponse> createOrderWithCartDeleted(@Body CartSubmitRequest request);

    /**
     * Same endpoint and body as createOrUpdateOrder, but returned as a Retrofit Call: nothing is
     * sent until execute or enqueue is invoked, and a Call runs only once, so a retry needs clone.
     */
    @POST("/api/order/update/")
    Call<OrderPackResponse> createOrUpdateOrderSync(@Body OrderUpdateRequest request);

    //搜索订单流水
    @POST("/api/transaction/history/search/")
    Observable<OrderListResponse> searchOrders(@Body SearchRequest request);

    //请求动态二维码图片(CsB)
    @POST("/api/airpay/csb/pay/")
    Observable<CsBPaymentResponseModel> getQRCodeDynamic(@Body CsBPaymentRequestModel request);

    //获取未支领订单
    @POST("/api/unpaid_order/details/")
    Observable<UnpaidOrdersResponse> getUnpaidOrders(@Body UnpaidOrdersRequest request);

    //支领未支领订单
    @POST("/api/unpaid_order/update/")
    Observable<UnpaidOrderUpdateResponse> updateUnpaidOrder(@Body UnpaidOrderUpdateRequest request);

    //更新税票信息
    @POST("/api/order/invoice/update/")
    Observable<OrderInvoicePrint> updateTaxInvoice(@Body OrderInvoiceResponse request);

    //refund request
    @POST("/api/order/refund/add/")
    Observable<RefundAirPayResponse> refundAirPay(@Body RefundAirPayRequest request);

    /**
     * BsC QR payment: sends a BsCPaymentRequestModel and replies with BsCPaymentResponseModel, the
     * counterpart to getQRCodeDynamic, which uses the CsB models.
     */
    @POST("/api/airpay/bsc/pay/")
    Observable<BsCPaymentResponseModel> qrPayOrder(@Body BsCPaymentRequestModel request);

    /**
     * Posts to the order payment check path; its request and reply models are separate from those
     * of both pay calls.
     */
    @POST("/api/airpay/order_payment/check/")
    Observable<OnlinePaymentCheckResponseModel> inquiryPayment(@Body OnlinePaymentCheckRequestModel request);

    /**
     * Same path and OrderQueryRequest body as getOrders, but the reply is parsed as OrderPackList
     * instead of OrderPackResponse.
     */
    @POST("/api/transaction/history/")
    Observable<OrderPackList> getDeliveryOrders(@Body OrderQueryRequest payload);

    /**
     * Same path and SearchRequest body as searchOrders, but the reply is left as Object, so no
     * OrderListResponse is built.
     */
    @POST("/api/transaction/history/search/")
    Observable<Object> searchDeliveryOrders(@Body SearchRequest payload);

    /**
     * Posts a PaymentProviderReference to the delivery reference lookup and parses the reply into
     * an OrderPackRequest.
     */
    @POST("/api/delivery/order/get/reference/")
    Observable<OrderPackRequest> searchNowOrderByCode(@Body PaymentProviderReference request);
}
