/*
 * Runs a staging cart through a three-step stream: a subclass hook prepares the cart, the totals
 * use case is given the cart and its stream is followed, and each resulting cart is posted to the
 * task's cache as a cart update. Subclasses either change the cart in prepareCart or replace
 * buildObservable entirely.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.log5.Logger3;
import app.model.holder.CartHolder;
import app.task.ProvidedTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Runs the staging cart through the totals use case and posts a cart update event.
 */
public abstract class BaseCartTask extends ProvidedTask<StagingCart> {

  protected final StagingCart cart;

  protected final CartTotalsUseCase stagingManager;

  public BaseCartTask(EventBus eventBus,
                      StagingCart cart,
                      CartTotalsUseCase stagingManager,
                      BackgroundExecutor backgroundExecutor,
                      SchedulerProvider schedulerProvider) {
    super(eventBus, backgroundExecutor, schedulerProvider);
    this.cart = cart;
    this.stagingManager = stagingManager;
  }

  /**
   * Does nothing here. Subclasses override it to change the cart before totals run, and it is
   * called inside fromCallable, so it runs when the stream is subscribed, not when it is built.
   */
  protected void prepareCart(StagingCart cart) {
  }

  protected Observable<StagingCart> buildObservable() {
    return Observable.fromCallable(new Callable<StagingCart>() {
      @Override
      public StagingCart call() throws Exception {
        prepareCart(cart);
        return cart;
      }
    }).flatMap(new Func1<StagingCart, Observable<StagingCart>>() {
      @Override
      public Observable<StagingCart> call(StagingCart state) {
        // The cart is handed over before the totals stream is built, because that stream takes no
        // argument and is built from the use case's own state.
        stagingManager.setStagingCart(state);
        return stagingManager.buildObservable();
      }
    }).doOnNext(new Action1<StagingCart>() {
      @Override
      public void call(StagingCart state) {
        Logger3.log("BaseCartTask", "post staging cart update event");
        // Posts a holder around a new StagingCart constructed from the result rather than the
        // result object itself; listeners on the cache, such as CartListStreamTask, react to this
        // event.
        getCache().post(new CartHolder(new StagingCart(state)));
      }
    });
  }

  protected StagingCart getCart() {
    return cart;
  }
}
