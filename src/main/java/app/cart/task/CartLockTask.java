/*
 * Loads a saved cart into staging by pointing the load use case at the current staging cart's
 * client id. It replaces the whole BaseCartTask stream, so prepareCart, the totals use case and
 * the base update post are not used here.
 */
package app.cart.task;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.cart.pricing.CartTotalsUseCase;

import rx.Observable;

/*
 * 把已保存的购物车加载为当前购物车，只取第一个结果
 */
public class CartLockTask extends BaseCartTask {

  private final LoadSavedCartToStagingCartUsecase cartLock;

  public CartLockTask(LoadSavedCartToStagingCartUsecase cartLock,
                      CartTotalsUseCase stagingManager,
                      EventBus eventBus,
                      StagingCart cart,
                      BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, cart, stagingManager, backgroundExecutor, schedulerProvider);
    this.cartLock = cartLock;
  }

  @Override
  public Observable<StagingCart> buildObservable() {
    // The use case is configured from the task's cart on every build, before its stream is built.
    cartLock.setSavedCartId(getCart().clientId);
    cartLock.setTakeFirst(true);
    // take(1) also completes the stream after that first cart, which unsubscribes from the use
    // case stream.
    return cartLock.buildObservable().take(1);
  }

}
