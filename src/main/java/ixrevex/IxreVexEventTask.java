/*
 * Exposes CartSelection events posted through getCache() as an Observable and logs how many carts
 * each event carries. It is the same bridge AutoAcceptCartTask uses for its cart side, without any
 * matching against client ids.
 */
package ixrevex;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.CartSelection;
import app.report.AppLog;
import app.task.ProvidedTask;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.Subscriber;
import rx.Subscription;

public class IxreVexEventTask extends ProvidedTask<CartSelection> {

  public IxreVexEventTask(EventBus eventBus, BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider) {
    super(eventBus, backgroundExecutor, schedulerProvider);
  }

  @Override
  protected Observable<CartSelection> buildObservable() {
    // Observable.create runs the call below once per subscriber, so each subscriber opens its own
    // cache subscription. BUFFER queues events the subscriber has not yet requested.
    return Observable
        .create(new Action1<Emitter<CartSelection>>() {
          @Override
          public void call(Emitter<CartSelection> emitter) {
            Subscription subscription = getCache().subscribe(
                CartSelection.class,
                new Subscriber<CartSelection>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CartSelection cartSelection) {
                      // Logs 0 when both item and items are null.
                      AppLog.debug(
                          "[TalraNo] send IxreVexEvent number of cart changed " +
                              (cartSelection.item != null ? 1
                                  : cartSelection.items != null ? cartSelection.items.size() : 0));
                      // Every event is forwarded, including ones with neither item nor items set.
                      emitter.onNext(cartSelection);
                    }
                  }
            );
            // Removes the cache subscription when the subscriber unsubscribes; without it the
            // cache would keep a reference to the emitter and keep delivering to it.
            emitter.setCancellation(new Cancellable() {
              @Override
              public void cancel() {
                getCache().unsubscribe(CartSelection.class, subscription);
              }
            });
          }
        }, Emitter.BackpressureMode.BUFFER);
  }
}
