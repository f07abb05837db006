/*
 * Emits the current staging cart at once, then every non-null cart posted as a CartHolder on the
 * event cache, until the subscriber unsubscribes. LATEST backpressure means a slow subscriber sees
 * only the newest cart.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.eventbinding.EventBus;
import app.model.holder.CartHolder;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.Subscriber;
import rx.Subscription;

public class ObserveStagingCartUsecase extends BaseCartTask {
  public ObserveStagingCartUsecase(EventBus eventBus, StagingCart cart, CartTotalsUseCase cartTotalsUseCase, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, cart, cartTotalsUseCase, backgroundExecutor, schedulerProvider);
  }


  @Override
  protected Observable<StagingCart> buildObservable() {
    return Observable.create(new Action1<Emitter<StagingCart>>() {
      @Override
      public void call(final Emitter<StagingCart> emitter) {
        emitter.onNext(getCart());

        // The empty onCompleted and onError mean the emitter is never completed or failed by the
        // cache subscription.
        final Subscription subscription = getCache().subscribe(CartHolder.class, new Subscriber<CartHolder>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(CartHolder cartHolder) {
            // Null holders are skipped, and the value is cast to StagingCart.
            if (cartHolder.value != null) {
              emitter.onNext((StagingCart) cartHolder.value);
            }
          }
        });

        // Cancelling removes this subscription from the cache, so posts stop reaching an emitter
        // nobody listens to.
        emitter.setCancellation(() -> unsubscribe(subscription));
      }
    }, Emitter.BackpressureMode.LATEST);
  }

  private void unsubscribe(Subscription subscription) {
    getCache().unsubscribe(CartHolder.class, subscription);
  }
}
