/*
 * Relays each order list posted on the event bus as an OrderListHolder to its subscriber; it emits
 * nothing until a list is posted and keeps no list of its own.
 */
package app.order.payment;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.OrderListHolder;
import app.task.ProvidedTask;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class OrderEventListUseCase extends ProvidedTask<List<OrderDraft>> {
  public OrderEventListUseCase(final EventBus cache,
      final BackgroundExecutor executor,
      final SchedulerProvider schedulerProvider) {
    super(cache, executor, schedulerProvider);
  }

  @Override
  protected Observable<List<OrderDraft>> buildObservable() {
    // LATEST backpressure hands a slow consumer only the newest list.
    return Observable.create(new Action1<Emitter<List<OrderDraft>>>() {
      @Override
      public void call(final Emitter<List<OrderDraft>> emitter) {
        // Bus completion and errors are ignored, so the stream ends only when the subscriber
        // cancels.
        final Subscription subscription = getCache().subscribe(OrderListHolder.class, new Subscriber<OrderListHolder>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(final Throwable e) {

          }

          @Override
          public void onNext(final OrderListHolder holder) {
            emitter.onNext(holder.value);
          }
        });

        // Cancelling removes the bus listener, so each built stream holds its listener only while
        // subscribed.
        emitter.setCancellation(new Cancellable() {
          @Override
          public void cancel() throws Exception {
            getCache().unsubscribe(OrderListHolder.class, subscription);
          }
        });
      }
    }, Emitter.BackpressureMode.LATEST);
  }
}
