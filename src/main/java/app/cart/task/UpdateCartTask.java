/*
 * Saves a list of carts through the repository and emits the first result. Carts and mode are set
 * by setCarts, setCartsAndMode or executeWith before the stream is built. Each of these resets
 * first, so replace mode applies unless setCartsAndMode says otherwise.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.ProvidedTask;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class UpdateCartTask extends ProvidedTask<List<Cart>> {
  private final CartRepository cartRepository;

  private List<Cart> carts;
  private boolean replaceMode = true;

  public UpdateCartTask(CartRepository cartRepository,
                        EventBus eventBus, BackgroundExecutor backgroundExecutor,
                        SchedulerProvider schedulerProvider) {
    super(eventBus, backgroundExecutor, schedulerProvider);
    this.cartRepository = cartRepository;
  }

  @Override
  protected Observable<List<Cart>> buildObservable() {
    // Replace mode calls updateCarts; otherwise refreshCarts is used. Either way only the first
    // emitted list is taken.
    if (replaceMode) {
      return cartRepository.updateCarts(this.carts).take(1);
    }

    return cartRepository.refreshCarts(this.carts).take(1);
  }

  public void executeWith(List<Cart> carts, Subscriber subscriber) {
    reset();
    this.carts = carts;
    super.execute(subscriber);
  }

  public void reset() {
    this.carts = null;
    this.replaceMode = true;
  }

  public void setCarts(List<Cart> carts) {
    reset();
    this.carts = carts;
  }

  public void setCartsAndMode(List<Cart> carts, boolean replaceMode) {
    reset();
    this.carts = carts;
    this.replaceMode = replaceMode;
  }
}
