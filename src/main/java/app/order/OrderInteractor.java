/*
 * Turns method arguments into OrderService request models and returns the service's result, mostly
 * as rx Observables. Order creation, updates, searches, order queries and tax invoice updates are
 * wrapped with NetworkUtils2.withAuthRetry, and the QR code fetch with withNetworkRetry. The
 * payment check, unpaid-order, QR payment and refund calls are returned unwrapped. The history
 * overloads all end in getOrderHistory, which fixes the status, payment status and order type
 * filters. createOrUpdateOrderSync alone blocks the calling thread and reports failure inside the
 * returned response instead of through an Observable.
 */
package app.order;

import app.common.NetworkUtils2;
import app.payload.CartSubmitRequest;
import payload.OrderUpdateRequest;
import app.search.model.KeyValueItem;
import app.search.model.SearchRequest;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TransactionHistoryResponseDataType;
import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.CsBPaymentResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckRequestModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckResponseModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderFilter;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderFilter2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoiceResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderQueryRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderUpdateData;
import com.ixtefen.android.ocha.domain.interactor.order.model.PaginationRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncPage;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundAirPayRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundAirPayResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncFilter;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderUpdateResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrdersRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrdersResponse;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.framework.service.order.OrderService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.Logger2;
import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;

public class OrderInteractor {

    /**
     * Set once by the constructor; every method below sends its request through it.
     */
    private OrderService service;

    public OrderInteractor(OrderService service) {
        this.service = service;
    }

    public Observable<OnlinePaymentCheckResponseModel> getPaymentStatus(String uuid, int opmId) {
        OnlinePaymentCheckRequestModel req = new OnlinePaymentCheckRequestModel(uuid, opmId);
        return this.service.inquiryPayment(req);
    }

    /**
     * orderBackupVersion is boxed and may be null; it reaches the request constructor without a
     * check.
     */
    public Observable<UnpaidOrderUpdateResponse> updateUnpaidOrders(List<OrderUpdateData> pendingOrders, Integer orderBackupVersion) {
        UnpaidOrderUpdateRequest req = new UnpaidOrderUpdateRequest(pendingOrders, orderBackupVersion);
        return this.service.updateUnpaidOrder(req);
    }

    /**
     * Uses the createOrderWithCartDeleted endpoint with toDeleteCart set to true;
     * orderBackupVersion goes into receiptCount.
     */
    public Observable<OrderPackResponse> createOrder(OrderBundle bundle, int orderBackupVersion) {
        Observable<OrderPackResponse> observable;
        CartSubmitRequest req =new CartSubmitRequest();
        // singletonList is immutable, so any later attempt to add to req.orderPacks would throw
        // UnsupportedOperationException.
        req.orderPacks = Collections.singletonList(bundle);
        req.receiptCount = orderBackupVersion;
        req.toDeleteCart = true;
        observable = service.createOrderWithCartDeleted(req);
        return NetworkUtils2.withAuthRetry(observable);
    }

    /**
     * Queries by explicit order ids, OCHA type only, with statuses default, voided and refunded,
     * plus paying when includePaying is true. Its payment statuses include INIT, which
     * getOrderHistory leaves out.
     */
    public Observable<OrderPackResponse> getOrdersExcludingPaying(List<Long> orderIds, boolean includePaying) {
        OrderFilter f = new OrderFilter();
        f.orderIds = orderIds;
        f.statuses = new ArrayList<>();
        f.statuses.add(OrderStatus.ORDER_STATUS_DEFAULT.id);
        f.statuses.add(OrderStatus.ORDER_STATUS_VOIDED.id);
        f.statuses.add(OrderStatus.ORDER_STATUS_REFUNDED.id);
        if (includePaying) {
            f.statuses.add(OrderStatus.ORDER_STATUS_PAYING.id);
        }
        f.paymentStatuses = new ArrayList<>();
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_NA.id);
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_INIT.id);
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_SUCCEEDED.id);
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_REFUNDED.id);
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_REFUND_PENDING.id);
        OrderFilter2 f2 = new OrderFilter2();
        f2.orderTypes = Collections.singletonList(OrderType.ORDER_TYPE_OCHA.id);
        PaginationRequest pg = new PaginationRequest();
        // Fixed paging of 20 into pageSize and 2 into resultCount, with no pageBegin cursor,
        // unlike getOrderHistory.
        pg.pageSize = 20;
        pg.resultCount = 2;
        OrderQueryRequest req = new OrderQueryRequest();
        req.columnFilter = f;
        req.filter = f2;
        req.pagination = pg;
        Observable<OrderPackResponse> observable = service.getOrders(req);
        return NetworkUtils2.withAuthRetry(observable);
    }

    /**
     * Trace: getRecentOrderHistory(v) calls getOrderHistoryPage(v, 20), which calls
     * getOrderHistory(0, 0, v, 20, 2). So v becomes the page-begin clientTime and no time range is
     * sent.
     */
    public Observable<OrderPackResponse> getRecentOrderHistory(long orderBackupVersion) {
        return getOrderHistoryPage(orderBackupVersion, 20);
    }

    /**
     * Same query with includePaying false, so the paying status stays out of the filter.
     */
    public Observable<OrderPackResponse> getOrdersExcludingPaying(List<Long> orderIds) {
        return getOrdersExcludingPaying(orderIds, false);
    }

    /**
     * Sends no time range (both bounds zero), lastSearchTime as clientTime, currentSearchCount as
     * pageSize and a fixed 2 as resultCount.
     */
    public Observable<OrderPackResponse> getOrderHistoryPage(long lastSearchTime, int currentSearchCount) {
        return getOrderHistory(0, 0, lastSearchTime, currentSearchCount, 2);
    }

    /**
     * The parameter pageCount is written to pg.pageSize and pageSize to pg.resultCount, so callers
     * must pass values in that order.
     */
    public Observable<OrderPackResponse> getOrderHistory(long startTime, long endTime, long clientTime, int pageCount, int pageSize) {
        OrderFilter f = new OrderFilter();
        f.statuses = new ArrayList<>();
        f.statuses.add(OrderStatus.ORDER_STATUS_DEFAULT.id);
        f.statuses.add(OrderStatus.ORDER_STATUS_VOIDED.id);
        f.statuses.add(OrderStatus.ORDER_STATUS_REFUNDED.id);
        f.paymentStatuses = new ArrayList<>();
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_NA.id);
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_SUCCEEDED.id);
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_REFUNDED.id);
        f.paymentStatuses.add(OrderPaymentMethodStatus.STATUS_REFUND_PENDING.id);
        OrderFilter2 f2 = new OrderFilter2();
        f2.orderTypes = Collections.singletonList(OrderType.ORDER_TYPE_OCHA.id);
        f2.responseDataTypes = Collections.singletonList(TransactionHistoryResponseDataType.RESPONSE_DATA_TYPE_ORDER.id);
        // The range is sent unless both bounds are zero; if only one is zero, both are still set,
        // so startTime 0 with endTime 500 sends 0 to 500.
        if (!(startTime == 0 && endTime == 0)) {
            f2.startTime = startTime;
            f2.endTime = endTime;
        }
        PaginationRequest pg = new PaginationRequest();
        // The cursor is always set, even when clientTime is 0.
        pg.pageBegin = new PageBegin();
        pg.pageBegin.clientTime = clientTime;
        pg.pageSize = pageCount;
        pg.resultCount = pageSize;
        OrderQueryRequest req = new OrderQueryRequest();
        req.columnFilter = f;
        req.filter = f2;
        req.pagination = pg;
        Observable<OrderPackResponse> observable = service.getOrders(req);
        return NetworkUtils2.withAuthRetry(observable);
    }

    public Observable<CsBPaymentResponseModel> getQrCode(String uuid, BigDecimal cashier) {
        CsBPaymentRequestModel req = new CsBPaymentRequestModel(uuid, cashier);
        Observable<CsBPaymentResponseModel> result = service.getQRCodeDynamic(req);
        return NetworkUtils2.withNetworkRetry(result);
    }

    public Observable<UnpaidOrdersResponse> getUnpaidOrders(List<String> orderIds, Long orderBackupVersion, UnpaidOrderSyncPage promptPayEditView) {
        // A backup version of zero or below becomes null in the filter, so 0 gives null and 7
        // gives 7. The comparison unboxes the Long, so a null argument throws
        // NullPointerException.
        UnpaidOrderSyncFilter filter = new UnpaidOrderSyncFilter(orderBackupVersion <= 0 ? null : orderBackupVersion, orderIds);
        UnpaidOrdersRequest req = new UnpaidOrdersRequest(promptPayEditView, filter);
        return this.service.getUnpaidOrders(req);
    }

    public Observable<BsCPaymentResponseModel> payByQrCode(String uuid, String shopId, BigDecimal cashier) {
        // The request constructor takes shopId, cashier and uuid, an order different from this
        // method's parameters.
        BsCPaymentRequestModel req = new BsCPaymentRequestModel(shopId, cashier, uuid);
        return this.service.qrPayOrder(req);
    }

    public Observable<RefundAirPayResponse> refundAirPayOrder(OrderRefundRecord refundRecord) {
        RefundAirPayRequest req =  new RefundAirPayRequest(refundRecord);
        return this.service.refundAirPay(req);
    }

    public Observable<OrderListResponse> searchOrderHistory(String orderGroupCode) {
        SearchRequest request = new SearchRequest();
        KeyValueItem queryBody = new KeyValueItem();;
        // The search body is one key-value item with type 1 and the group code as its value.
        queryBody.type = 1;
        queryBody.value = orderGroupCode;
        request.searchData = queryBody;
        return NetworkUtils2.withAuthRetry(service.searchOrders(request));
    }

    /**
     * Unlike createOrder, toDeleteCart is not set and the createOrUpdateOrder endpoint is used.
     */
    public Observable<OrderPackResponse> createOrUpdateOrder(OrderBundle bundle, int orderBackupVersion) {
        OrderUpdateRequest req = new OrderUpdateRequest();
        req.orderPacks = Collections.singletonList(bundle);
        req.receiptCount = orderBackupVersion;
        return NetworkUtils2.withAuthRetry(service.createOrUpdateOrder(req));
    }

    public Observable<OrderPackResponse> createOrUpdateOrders(List<OrderBundle> bundles, int orderBackupVersion) {
        OrderUpdateRequest req = new OrderUpdateRequest();
        // The caller's list is placed in the request by reference, not copied, so changing it
        // before the call is sent changes the request.
        req.orderPacks = bundles;
        req.receiptCount = orderBackupVersion;
        return NetworkUtils2.withAuthRetry(service.createOrUpdateOrder(req));
    }

    public Observable<OrderInvoicePrint> updateTaxInvoice(TaxInvoice invoice) {
        // The invoice travels inside an OrderInvoiceResponse object that serves here as the
        // request body.
        OrderInvoiceResponse request = new OrderInvoiceResponse();
        request.invoice = invoice;
        return NetworkUtils2.withAuthRetry(this.service.updateTaxInvoice(request));
    }

    /**
     * Blocks on the network call, so it must not run on the Android main thread.
     */
    public OrderPackResponse createOrUpdateOrderSync(List<OrderBundle> bundles, int orderBackupVersion) { 
    	OrderPackResponse response = new OrderPackResponse();
    	// Null or empty input skips the network and returns a local response with errorCode 0, the
    	// same bundles reference and the given receipt count.
    	if(bundles ==null || bundles.isEmpty()) {
    		response.errorCode = 0;
    		response.orderPacks = bundles;
    		response.receiptCount = orderBackupVersion;
    		return response;
    		
    	}
    	OrderUpdateRequest req = new OrderUpdateRequest();
    	req.orderPacks = bundles;
        req.receiptCount = orderBackupVersion;
    	Call<OrderPackResponse> call = service.createOrUpdateOrderSync(req);
		try {
			// execute runs the request on the calling thread; a 2xx reply returns the server's
			// body directly.
			Response<OrderPackResponse> res = call.execute();
			if(res.isSuccessful()) {
				return res.body();
			}
			// On a non-2xx reply, the HTTP status code and message fill the response, for example
			// 401 with its status text, before handleSubscriptionExpired receives it.
			response.errorCode = res.code();
			response.errorMessage = res.message();
			
			NetworkUtils2.handleSubscriptionExpired(response);
		} catch (Exception e) {
			Logger2.log(e.getMessage());
			// Any exception thrown by execute, including I/O failure, is caught here and reported
			// as errorCode 1 with its localized message.
			response.errorCode = 1;
			response.errorMessage = e.getLocalizedMessage();
		}
		return response;
    }

}
