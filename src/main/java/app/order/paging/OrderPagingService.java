package app.order.paging;

import app.base.Repository;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;

import java.util.List;

import rx.Observable;

/**
 * Order storage keyed by string id, with paging driven by a page-begin key.
 */
public interface OrderPagingService extends Repository<DeliveryOrder, String> {
  /**
   * Load next page of orders
   * @param beginsAt Begins at
   * @param length Page length
   * @param beginKey Current page begins key
   * @return Order list and next page start point
   */
  Observable<Pair2<List<DeliveryOrder>, PageBegin>> loadOrderPage(long beginsAt, long length, PageBegin beginKey);

  /**
   * Get orders at the same page
   * @param key Page begins key
   * @return Order list at the same page corresponding to the page begins token
   */
  Observable<List<DeliveryOrder>> getOrdersByKey(String key);
}
