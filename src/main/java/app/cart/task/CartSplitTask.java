/*
 * Splits a staging cart into two cart records, computed once on subscription. The first record
 * carries the staged items, the updated customer count and the note. The second exists only when
 * the cart still has clean enabled items, and is a plain copy without the staged table. When there
 * is no second cart, the staged table moves onto the first.
 */
package app.cart.task;

import app.common.table.TableRecord;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.StringUtils;
import app.task.BaseTask;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

public class CartSplitTask extends BaseTask<Pair2<Cart, Cart>> {
  private final StagingCart cart;

  protected CartSplitTask(
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      StagingCart cart
  ) {
    super(backgroundExecutor, schedulerProvider);
    this.cart = cart;
  }


  @Override
  protected Observable<Pair2<Cart, Cart>> buildObservable() {
    return Observable.fromCallable(new Callable<Pair2<Cart, Cart>>() {
      @Override
      public Pair2<Cart, Cart> call() throws Exception {
        Cart cart1 = new Cart(cart);
        final Cart cart2;
        if (cart.stagingItems != null && !cart.stagingItems.isEmpty()) {
          cart1.cartItems.addAll(cart.stagingItems);
        }
        if (!StringUtils.isEmpty(cart.newCustomerCount)) {
          // A non-numeric count makes parseInt throw, which fromCallable turns into an error on
          // the stream; for example "4" sets the count to 4.
          cart1.customerCount = Integer.parseInt(cart.newCustomerCount);
        }
        cart1.note = cart.newNote != null ? cart.newNote : cart.note;
        if (cart.hasCleanEnabledItems()) {
          cart2 = new Cart(cart);
          if (cart.stagingTable != null && cart2.tableOrders != null) {
            for (TableRecord r : cart2.tableOrders) {
              // Only the first table record matching the staged table's clientId is removed, and
              // then the loop stops.
              if (r.clientId != null && r.clientId.equals(cart.stagingTable.clientId)) {
                cart2.tableOrders.remove(r);
                break;
              }
            }
          }
        } else {
          cart2 = null;
          if (cart.stagingTable != null) {
            // move the table to first cart
            cart1.tableOrders = new ArrayList<>();
            cart1.tableOrders.add(cart.stagingTable);
          }
        }
        return new Pair2<>(cart1, cart2);
      }
    });
  }



}
