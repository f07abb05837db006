/*
 * Validates a list of carts through the repository, then reloads the same carts by clientId and
 * emits one list. The carts field must be set through loadWithCarts, refreshCarts or setCarts
 * before the observable is built, because both steps read it.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.eventbinding.EventBus;
import app.executor.SchedulerProvider;
import app.executor.UiExecutor;
import app.task.ProvidedTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

public class CartListUsecase extends ProvidedTask<List<Cart>> {
  private List<Cart> carts;
  private final CartRepository cartRepository;

  protected CartListUsecase(CartRepository cartRepository, EventBus eventBus, UiExecutor uiExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, uiExecutor, schedulerProvider);
    this.cartRepository = cartRepository;
  }

  @Override
  protected Observable<List<Cart>> buildObservable() {
    // The validation result is ignored, so the reload runs whatever boolean arrives; take(1) ends
    // the task after the first list.
    return cartRepository
        .validateCarts(carts)
        .concatMap(new Func1<Boolean, Observable<List<Cart>>>() {
          @Override
          public Observable<List<Cart>> call(Boolean isNotDeleted) {
            List<String> clientIds = new ArrayList<>();
            // The ids follow the order of carts; a null carts list throws here.
            for (Cart cart : carts) {
              clientIds.add(cart.clientId);
            }


            return cartRepository.getCartsByCodes(clientIds);
          }
        }).take(1);
  }

  public void loadWithCarts(List<Cart> carts, Subscriber subscriber) {
    this.carts = carts;
    super.execute(subscriber);
  }

  public void refreshCarts(List<Cart> carts) {
    this.carts = carts;
    // Runs with no caller subscriber, so the result is only delivered through whatever the base
    // task does with it.
    super.executeOnEmptySubscriber();
  }

  public void setCarts(List<Cart> carts) {
    this.carts = carts;
  }
}
