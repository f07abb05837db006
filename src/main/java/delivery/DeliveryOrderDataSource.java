/*
 * Serves delivery orders to paging and search callers by combining the remote order API with the
 * local object store. Loading a page first asks the server for that page and refetches only the
 * orders whose stored copies are missing or stale. It writes what comes back into the store, then
 * reads the page from the store, using the server's next-page cursor when there is one. Keyword
 * lookup searches stored orders first and asks the server by code only when nothing matches.
 */
package delivery;

import android.util.LongSparseArray;

import app.base.SyncEntity;
import app.common.NetworkUtils2;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.Order;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.order.paging.OrderPagingService;
import app.payload.OrderPackRequest;
import app.report.StringUtils;
import app.fennora.BaseFennoRaHelper;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderPack;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderPackList;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.framework.db.model.DBDeliveryOrderDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;

public class DeliveryOrderDataSource extends BaseFennoRaHelper implements OrderPagingService {

	private Cache local;
	private DeliveryOrderApi remote;

	public DeliveryOrderDataSource(ObjectStore objectStore, Cache _local, EventBus eventBus, DeliveryOrderApi _remote) {
		super(objectStore,eventBus);
		remote = _remote;
		local = _local;
	}

	/**
	 * An empty key emits a single null rather than an empty list. Otherwise any matching stored
	 * orders are returned. Only when none match does it ask the server by code, wrapped in network
	 * retry.
	 */
	@Override
	public Observable<List<DeliveryOrder>> getOrdersByKey(String key) {
		if(StringUtils.isEmpty(key))
			return Observable.just(null);
		else
			return searchByKeyword(key).flatMap(new Func1<List<DeliveryOrder>, Observable<List<DeliveryOrder>>>() {
				@Override
				public Observable<List<DeliveryOrder>> call(List<DeliveryOrder> deliveryOrders) {
					if(deliveryOrders == null || deliveryOrders.isEmpty())
						return NetworkUtils2.withNetworkRetry(remote.searchOrderByCode(key)).flatMap(new Func1<OrderPackRequest, Observable<? extends List<DeliveryOrder>>>() {
							@Override
							public Observable<? extends List<DeliveryOrder>> call(OrderPackRequest orderPackRequest) {
								// A remote hit is kept only when the response has a pack whose
								// order has delivery type 8. That order gets its pack attached, is
								// written to the store and is emitted as a one-item list. Every
								// other outcome emits null.
								if(orderPackRequest != null && orderPackRequest.orderPack != null) {
									DeliveryOrder order = orderPackRequest.orderPack.getOrder();
									if (order != null) {
										order.orderPack = orderPackRequest.orderPack;
										if (order.getDeliveryType() == 8) {
											List<DeliveryOrder> list = new ArrayList<DeliveryOrder>();
											list.add(order);
											objectStore.updateAll(EntityMapper.layoutItemToEntity(list, false, EntityMapper.deliveryOrderToEntity));
											return Observable.just(list);
										}
									}
								}
								return Observable.just(null);
							}
						});
					else
						return Observable.just(deliveryOrders);
				}
			});
	}

	/**
	 * Reads one page of stored orders that are enabled, have a positive server id and have
	 * delivery status 8, newest client time first with server id breaking ties. A positive
	 * current.clientTime caps the page from above, and the start/end window applies only when both
	 * are positive. A non-null next is passed through as the cursor.
	 */
	private Observable<Pair2<List<DeliveryOrder>, PageBegin>> queryPage(final long start, final long end, final PageBegin current, final PageBegin next) {

		QueryBuilder<Order> builder = objectStore.queryFor(Order.class);

		// one row more than a page, to tell whether a next page exists
		QueryBuilder<Order> query = builder
			.orderDesc(DBDeliveryOrderDao.Properties.clientTime, DBDeliveryOrderDao.Properties.serverId)
			.limit(21)
			.where(DBDeliveryOrderDao.Properties.enabled.eq(true),
				DBDeliveryOrderDao.Properties.serverId.gt(0L),
				DBDeliveryOrderDao.Properties.deliveryStatus.eq(8));

		if (current != null && current.clientTime > 0)
			query.where(DBDeliveryOrderDao.Properties.clientTime.le(current.clientTime));

		if (start > 0 && end > 0)
			query.where(DBDeliveryOrderDao.Properties.clientTime.between(start, end));

		return query.rx().list().map(new Func1<List<Order>, Pair2<List<DeliveryOrder>, PageBegin>>() {
				@Override
				public Pair2<List<DeliveryOrder>, PageBegin> call(List<Order> orders) {
					List<DeliveryOrder> list = EntityMapper.layoutItemToEntity(orders, false, EntityMapper.deliveryOrderFromEntity);
					PageBegin nextPage = next;
					// Example: 21 rows come back, so row index 20 supplies the new cursor's
					// clientTime and serverId and is then dropped, leaving 20. With 20 rows or
					// fewer, nextPage stays null.
					if (next == null) {
						if (list.size() > 20) {
							nextPage = new PageBegin();
							nextPage.clientTime = list.get(20).clientTime;
							nextPage.serverId = list.get(20).serverId;
						}
					}
					// The extra row is dropped even when the cursor came from the server, so a
					// page never exceeds 20 orders.
					if (list.size() > 20) {
						list.remove(20);
					}
					return new Pair2(list, nextPage);
				}
			});
	}

	/**
	 * Requests a server page of size 20 with result count 2. It starts at pageBegin's client time,
	 * or at 0 when pageBegin is null.
	 */
	@Override
	public Observable<Pair2<List<DeliveryOrder>, PageBegin>> loadOrderPage(final long start, final long end, final PageBegin pageBegin) {
		return remote.getOrderPage(start, end, pageBegin == null ? 0 : pageBegin.clientTime, 20, 2).onErrorReturn(new Func1<Throwable, OrderPackList>() {
			@Override
			public OrderPackList call(Throwable throwable) {
				// A NetworkException with code -1, or any throwable other than a
				// BaseRuntimeException, becomes null so the chain still reaches the local read. A
				// BaseRuntimeException is rethrown and ends the chain with that error.
				if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1)
					return null;
				else if (throwable instanceof BaseRuntimeException)
					throw (BaseRuntimeException) throwable;
				return null;
			}
		}).flatMap(new Func1<OrderPackList, Observable<OrderPackList>>() {
				@Override
				public Observable<OrderPackList> call(final OrderPackList orderPackList) {
					if (orderPackList != null && orderPackList.orderPacks != null && !orderPackList.orderPacks.isEmpty()) {
						// Keyed by server id. Packs without an order are skipped, and a repeated
						// server id keeps the last pack put.
						final LongSparseArray<SyncEntity> pulledOrdersById = new LongSparseArray(orderPackList.orderPacks.size());
						for (OrderPack order : orderPackList.orderPacks) {
							if (order.getOrder() != null)
								pulledOrdersById.put(order.getOrder().serverId, order.getOrder());
						}

						List<Long> orderIds = new ArrayList();
						for (int i = 0; i < pulledOrdersById.size(); i++)
							orderIds.add(pulledOrdersById.keyAt(i));

						List<Order> orderEntities = objectStore.queryFor(Order.class)
							.where(DBDeliveryOrderDao.Properties.serverId.in(orderIds))
							.build()
							.list();
						// only orders missing locally or with a changed update time are pulled again
						List<Long> allPullOrderIds = new ArrayList<Long>(orderIds);
						for (Order order : orderEntities) {
							// Each stored row is looked up among the pulled orders by its
							// getCreatedAt value. It leaves the pull list when its getPaidAt
							// equals that pulled order's updTime.
							SyncEntity pulledOrder = pulledOrdersById.get(order.getCreatedAt());
							if (pulledOrder != null && order.getPaidAt() == pulledOrder.updTime) {
								allPullOrderIds.remove(Long.valueOf(order.getCreatedAt()));
							}
						}

						if (!allPullOrderIds.isEmpty()) {
							// The id query's response replaces the page response, so the page's
							// pagination is copied onto it to keep the server cursor.
							return remote.getOrdersByIds(allPullOrderIds).map(new Func1<OrderPackList, OrderPackList>() {
								@Override
								public OrderPackList call(OrderPackList orderPackList2) {
									orderPackList2.pagination = orderPackList.pagination;
									return orderPackList2;
								}
							});
						}

						// Nothing needs refetching. An empty list carrying only the pagination
						// lets the last step skip the write but still pick up the cursor.
						OrderPackList newOrderList = new OrderPackList();
						newOrderList.pagination = orderPackList.pagination;
						return Observable.just(newOrderList);
					} else if (orderPackList != null) {
						// A page with no packs gives an empty list without pagination, so the
						// cursor ends up null. A null page stays null.
						return Observable.just(new OrderPackList());
					}
					return Observable.just(null);
				}
			}).onErrorReturn(new Func1<Throwable, OrderPackList>() {
				@Override
				public OrderPackList call(Throwable throwable) {
					if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1)
						return null;
					else if (throwable instanceof BaseRuntimeException)
						throw (BaseRuntimeException) throwable;
					return null;
				}
			}).flatMap(new Func1<OrderPackList, Observable<Pair2<List<DeliveryOrder>, PageBegin>>>() {
				@Override
				public Observable<Pair2<List<DeliveryOrder>, PageBegin>> call(OrderPackList orderPackList) {
					PageBegin cursor = null;
					if (orderPackList != null) {

						if (orderPackList.orderPacks != null && !orderPackList.orderPacks.isEmpty()) {

							List<DeliveryOrder> orders = new ArrayList<>();
							for (OrderPack order : orderPackList.orderPacks) {
								DeliveryOrder deliveryOrder = order.getOrder();
								// Each order gets its pack attached, and all orders are then
								// converted and written in one updateAll call.
								deliveryOrder.orderPack = order;
								orders.add(deliveryOrder);
							}

							objectStore.updateAll(EntityMapper.layoutItemToEntity(orders, false, EntityMapper.deliveryOrderToEntity));

						}

						// The server cursor is the second pageBegins entry. With fewer than two
						// entries, cursor stays null and queryPage derives it from its extra row.
						if (orderPackList.pagination != null && orderPackList.pagination.pageBegins != null && orderPackList.pagination.pageBegins.size() > 1) {
							cursor = orderPackList.pagination.pageBegins.get(1);
						}
					}
					// The page is always read from the store, so a null or empty server result
					// still yields whatever is stored.
					return queryPage(start, end, pageBegin, cursor);
				}
			});
	}

	/**
	 * Matches the key anywhere in the delivery code through SQL LIKE, over at most 20 stored
	 * orders with delivery status 8, newest first. The key is inserted as-is, so % or _ in it act
	 * as wildcards.
	 */
	public Observable<List<DeliveryOrder>> searchByKeyword(final String key) {
		return objectStore.queryFor(Order.class)
			.orderDesc(DBDeliveryOrderDao.Properties.clientTime)
			.limit(20)
			.where(DBDeliveryOrderDao.Properties.deliveryCode.like("%" + key + "%"),
				DBDeliveryOrderDao.Properties.deliveryStatus.eq(8))
			.rx().list().map(new Func1<List<Order>, List<DeliveryOrder>>() {
				@Override
				public List<DeliveryOrder> call(List<Order> orderEntities) {
					return EntityMapper.layoutItemToEntity(orderEntities, false, EntityMapper.deliveryOrderFromEntity);
				}
			});
	}

	/**
	 * Every stored delivery order, newest client time first.
	 */
	@Override
	public Observable<List<DeliveryOrder>> getAll() {
		return objectStore.queryFor(Order.class)
			.orderDesc(DBDeliveryOrderDao.Properties.clientTime)
			.rx().list().map(new Func1<List<Order>, List<DeliveryOrder>>() {
				@Override
				public List<DeliveryOrder> call(List<Order> orderEntities) {
					return EntityMapper.layoutItemToEntity(orderEntities, false, EntityMapper.deliveryOrderFromEntity);
				}
			});
	}

	/**
	 * The write runs when saveAll is called, not when the returned Observable is subscribed. The
	 * same list is then emitted back.
	 */
	@Override
	public Observable<List<DeliveryOrder>> saveAll(List<DeliveryOrder> list) {
		objectStore.updateAll(EntityMapper.layoutItemToEntity(list, false, EntityMapper.deliveryOrderToEntity));
		return Observable.just(list);
	}

	/**
	 * The stored order with this client id, or null when there is none.
	 */
	@Override
	public Observable<DeliveryOrder> getById(String clientId) {
		return objectStore.queryFor(Order.class)
			.where(DBDeliveryOrderDao.Properties.clientId.eq(clientId))
			.rx().unique().map(new Func1<Order, DeliveryOrder>() {
				@Override
				public DeliveryOrder call(Order order) {
					return EntityMapper.deliveryOrderFromEntity.convert(order, false);
				}
			});
	}

}
