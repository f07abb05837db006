/*
 * Loads a stored cart by client id from the repository. setClientId must be called before the task
 * runs. Unlike the edit tasks, the stream is not cut to one result, so every repository emission
 * is passed on.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import rx.Observable;

public class CartFetchTask extends BaseTask<Cart> {
  private String clientId;
  private CartRepository cartRepository;

  public CartFetchTask(CartRepository cartRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(backgroundExecutor, schedulerProvider);
    this.cartRepository = cartRepository;
  }

  @Override
  protected Observable<Cart> buildObservable() {
    return cartRepository.getCart(clientId);
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

}
