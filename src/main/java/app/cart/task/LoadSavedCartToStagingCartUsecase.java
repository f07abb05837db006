/*
 * Loads a saved cart by id, resets the shared staging cart and fills it from the saved one. It
 * then hands the cart to stagingManager and passes on that manager's emissions. Each emitted cart
 * is posted to the event cache as a CartHolder, which ObserveStagingCartUsecase listens for.
 * savedCartId must be set before the observable is built, and takeFirst limits the result to the
 * manager's first emission.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.cart3.CartRepository;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.CartHolder;
import app.report.AppLog;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Transfer saved Cart into StagingCart
 */
public class LoadSavedCartToStagingCartUsecase extends BaseCartTask {
  private final CartRepository cartRepository;
  private String savedCartId;
  private boolean takeFirst = false;

  public LoadSavedCartToStagingCartUsecase(EventBus eventBus, StagingCart stagingCart, CartTotalsUseCase cartTotalsUseCase, CartRepository cartRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, stagingCart, cartTotalsUseCase, backgroundExecutor, schedulerProvider);
    this.cartRepository = cartRepository;
  }

  public void setSavedCartId(String savedCartId) {
    this.savedCartId = savedCartId;
  }

  public void setTakeFirst(boolean takeFirst) {
    this.takeFirst = takeFirst;
  }

  @Override
  protected Observable<StagingCart> buildObservable() {
    // Read once when the stream is built, so a later setTakeFirst does not change a stream already
    // built.
    final boolean first = this.takeFirst;
    return cartRepository.getById(savedCartId)
        .map(new Func1<Cart, StagingCart>() {
          @Override
          public StagingCart call(Cart cart) {
            // The shared cart is reset before loadFrom, so loading starts from the reset state.
            LoadSavedCartToStagingCartUsecase.this.cart.reset();
            LoadSavedCartToStagingCartUsecase.this.cart.loadFrom(cart);

            // The same shared instance is returned and no new cart is made.
            return LoadSavedCartToStagingCartUsecase.this.cart;
          }
        })
        .flatMap(new Func1<StagingCart, Observable<StagingCart>>() {
          @Override
          public Observable<StagingCart> call(StagingCart stagingCart) {
            stagingManager.setStagingCart(stagingCart);

            if (first) {
              // With takeFirst the stream ends after one cart; otherwise it follows every emission
              // of the manager.
              return stagingManager.buildObservable().take(1);
            } else {
              return stagingManager.buildObservable();
            }
          }
        })
        .doOnNext(new Action1<StagingCart>() {
          @Override
          public void call(StagingCart stagingCart) {
            AppLog.info("LoadSavedCartToStagingCartUsecase, post staging cart event");
            // Every emission is posted, so with takeFirst false each manager update reaches
            // CartHolder subscribers.
            LoadSavedCartToStagingCartUsecase.this.getCache().post(new CartHolder(stagingCart));
          }
        });

  }
}
