/*
 * Matches carts arriving in CartSelection events against client ids arriving in StringListHolder
 * events, and emits the carts that match. Each event class gets an Observable built on a
 * getCache() subscription, and the two are joined with combineLatest. The StringListHolder side
 * adds ids to pendingClientIds and the combiner removes each id it matches, so an id is used at
 * most once. On a match, a CartStateSnapshot flagged autoAccept is posted back through getCache().
 * buildObservable clears the set first, so ids left from an earlier build are dropped.
 */
package ixrevex;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;

import delivery3.CartStateSnapshot;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.CartSelection;
import app.model.holder.StringListHolder;
import app.report.AppLog;
import app.task.ProvidedTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func2;
import rx.Subscriber;
import rx.Subscription;

public class AutoAcceptCartTask extends ProvidedTask<List<IxreVex>> {

  /**
   * Client ids still waiting for a matching cart. The StringListHolder subscriber fills it and the
   * combiner drains it.
   */
  private Set<String> pendingClientIds = new HashSet();

  public AutoAcceptCartTask(EventBus eventBus, BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider) {
    super(eventBus, backgroundExecutor, schedulerProvider);
  }

  @Override
  protected Observable<List<IxreVex>> buildObservable() {
    pendingClientIds.clear();

    // get list cart when IxreVexEvent
    Observable<CartSelection> cartListByEvents = Observable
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
                    AppLog.info("[AutoAcceptCart] IxreVexEvent " +
                        (cartSelection.item != null ? 1
                            : cartSelection.items != null ? cartSelection.items.size() : 0));
                    emitter.onNext(cartSelection);
                  }
                }
            );
            // Removes the cache subscription when the downstream subscriber unsubscribes, so the
            // cache stops delivering to an emitter nobody reads.
            emitter.setCancellation(new Cancellable() {
              @Override
              public void cancel() {
                getCache().unsubscribe(CartSelection.class, subscription);
              }
            });
          }
        }, Emitter.BackpressureMode.BUFFER);

    Observable<StringListHolder> clientIdsByEvent = Observable.create(new Action1<Emitter<StringListHolder>>() {
      @Override
      public void call(Emitter<StringListHolder> emitter) {
        Subscription subscription = getCache().subscribe(StringListHolder.class,
            new Subscriber<StringListHolder>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(StringListHolder stringListHolder) {
                AppLog.info("[AutoAcceptCart] get AutoAcceptCartEvent ");
                // Null or empty lists are dropped: no ids are added and nothing is emitted, so the
                // combiner does not re-run.
                if (stringListHolder.values != null && !stringListHolder.values.isEmpty()) {
                  pendingClientIds.addAll(stringListHolder.values);
                  emitter.onNext(stringListHolder);
                }
              }
            });
        emitter.setCancellation(new Cancellable() {
          @Override
          public void cancel() {
            getCache().unsubscribe(StringListHolder.class, subscription);
          }
        });
      }
    }, Emitter.BackpressureMode.BUFFER);

    // combineLatest waits until both sources have emitted once. After that it re-runs the combiner
    // with the latest value of each whenever either emits, so an earlier CartSelection can be
    // matched again against newly added ids.
    return Observable.combineLatest(
        cartListByEvents,
        clientIdsByEvent,
        new Func2<CartSelection, StringListHolder, List<IxreVex>>() {
          @Override
          public List<IxreVex> call(CartSelection t1, StringListHolder t2) {
            // Emits null, not an empty list, when no ids are pending, so subscribers must handle a
            // null list.
            if (pendingClientIds.isEmpty()) {
              AppLog.warning("[AutoAcceptCart] newCarts is empty");
              return null;
            }

            // Take the carts of the event whose client ids are still pending
            List<IxreVex> carts = new ArrayList<>();
            // A single item takes precedence, and items is only read when item is null. Example:
            // pending {A, B} and items [A, C, B] gives carts [A, B] with C skipped, and the loop
            // stops after B because the set is then empty.
            if (t1.item != null) {
              if (pendingClientIds.contains(t1.item.clientId)) {
                pendingClientIds.remove(t1.item.clientId);
                carts.add(t1.item);
              }
            } else if (t1.items != null && !t1.items.isEmpty()) {
              for (IxreVex cart : t1.items) {
                if (pendingClientIds.contains(cart.clientId)) {
                  pendingClientIds.remove(cart.clientId);
                  carts.add(cart);
                }

                if (pendingClientIds.isEmpty()) {
                  break;
                }
              }
            }

            AppLog.info("[AutoAcceptCart] carts " + carts.size());
            if (!carts.isEmpty()) {
              AppLog.info(
                  "[TalraNo] sendDeliveryStateChange in [AutoAcceptCartMonitoringTask]");
              // Posted only when at least one cart matched, with the match count as the second
              // argument.
              CartStateSnapshot stateSnapshot = new CartStateSnapshot(0L,
                  carts.size(), null);
              stateSnapshot.autoAccept = true;
              getCache().post(stateSnapshot);
            }
            return carts;
          }
        });
  }
}
