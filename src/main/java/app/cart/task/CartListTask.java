/*
 * Loads the pending carts by returning the repository's pending-cart stream as it is, with no
 * filtering or merging.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import rx.Observable;

public class CartListTask extends BaseTask<List<Cart>> {

  private CartRepository cartRepository;

  public CartListTask(CartRepository cartRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(backgroundExecutor, schedulerProvider);
    this.cartRepository = cartRepository;
  }

  @Override
  protected Observable<List<Cart>> buildObservable() {
    // Every emission from the repository, including any later ones, passes straight through.
    return cartRepository.getPendingCarts();
  }

}
