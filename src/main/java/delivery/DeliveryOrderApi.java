/*
 * Builds order queries for the order service and wraps each service call with
 * NetworkUtils2.withAuthRetry before handing back the Observable. Two methods ask for
 * delivery-type orders: one by an explicit list of server ids and one by time window and a
 * client-time page cursor. A third method searches by a code, which it carries in a payment
 * provider reference.
 */
package delivery;

import app.common.NetworkUtils2;
import app.payload.OrderPackRequest;
import app.payload.PaymentProviderReference;

import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderPackList;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TransactionHistoryResponseDataType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderFilter;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderFilter2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderQueryRequest;
import com.ixtefen.android.ocha.domain.interactor.order.model.PaginationRequest;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.framework.service.order.OrderService;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class DeliveryOrderApi {

	private OrderService service;

	public DeliveryOrderApi(OrderService service) {
		this.service = service;
	}

	/**
	 * Fetches delivery orders by id. The request uses page size 20, result count 2 and no
	 * page-begin cursor. The id list goes into the column filter as given.
	 */
	public Observable<OrderPackList> getOrdersByIds(List<Long> ids){
		OrderFilter columnFilter = new OrderFilter();
		columnFilter.orderIds = ids;

		OrderFilter2 filter = new OrderFilter2();
		filter.orderTypes = Collections.singletonList(OrderType.ORDER_TYPE_DELIVERY.id);

		PaginationRequest pagination = new PaginationRequest();
		pagination.pageSize = 20;
		pagination.resultCount = 2;

		OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
		orderQueryRequest.columnFilter = columnFilter;
		orderQueryRequest.filter = filter;
		orderQueryRequest.pagination = pagination;

		return NetworkUtils2.withAuthRetry(service.getDeliveryOrders(orderQueryRequest));
	}

	public Observable<OrderPackList> getOrderPage(long start, long end, long clientTime, int pageSize, int resultCount){

		OrderFilter columnFilter = new OrderFilter();

		OrderFilter2 filter = new OrderFilter2();

		filter.orderTypes = Collections.singletonList(OrderType.ORDER_TYPE_DELIVERY.id);
		// Besides the delivery order type, the page query also limits the response data type to
		// orders, which the id query does not.
		filter.responseDataTypes = Collections.singletonList(TransactionHistoryResponseDataType.RESPONSE_DATA_TYPE_ORDER.id);

		// The window is sent when either bound is non-zero. When both are zero, startTime and
		// endTime are left unset on the filter.
		if (start != 0 || end != 0) {
			filter.startTime = start;
			filter.endTime = end;
		}

		PaginationRequest pagination = new PaginationRequest();
		// The page cursor carries only clientTime and has no server id.
		pagination.pageBegin = new PageBegin();
		pagination.pageBegin.clientTime = clientTime;
		pagination.pageSize = pageSize;
		pagination.resultCount = resultCount;

		OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
		orderQueryRequest.columnFilter = columnFilter;
		orderQueryRequest.filter = filter;
		orderQueryRequest.pagination = pagination;

		return NetworkUtils2.withAuthRetry(service.getDeliveryOrders(orderQueryRequest));
	}

	/**
	 * The code is placed in providerReference2, and no other field of the reference is set.
	 */
	public Observable<OrderPackRequest> searchOrderByCode(String code){
		PaymentProviderReference delRef = new PaymentProviderReference();
		delRef.providerReference2 = code;
		return NetworkUtils2.withAuthRetry(service.searchNowOrderByCode(delRef));
	}

}
