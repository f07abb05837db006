/*
 * Builds the cart list to show. It keeps the latest stored carts from the status load and the sync
 * load, and re-merges them on each emission of either event stream. Stored carts are replaced by
 * save-event carts with the same client id and an equal or newer update time. Unmatched enabled
 * save-event carts are appended, print counts from cart events are raised when printing is
 * included, and disabled carts are removed last. The emitted list is the repository's list,
 * changed in place.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing.model.PrintJobModel;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;
import app.task.BaseTask;
import app.util.Pair2;
import address.selection.CompactSetting;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * Merges the stored carts with cart update events and printing count events.
 */
public class CartMergeTask extends BaseTask<List<Cart>> {

  /**
   * Read by loadCartsByStatus when the stream is built; it is set through refresh.
   */
  private boolean forceRefresh = false;
  private CartRepository cartRepository;
  private RemoteSyncApi printingLogRepository;
  private MonitorCartPrintCountUpdateTask cartEventStream;
  private MonitorCartUpdateTask stagingEventStream;
  private AppStore pendingSyncStore;
  /**
   * When false, cart events are ignored in the merge and the sync load reads the plain carts.
   */
  private boolean includePrinting = false;

  protected CartMergeTask(CartRepository cartRepository, RemoteSyncApi printingLogRepository, MonitorCartPrintCountUpdateTask cartEventStream, MonitorCartUpdateTask stagingEventStream, AppStore pendingSyncStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(backgroundExecutor, schedulerProvider);
    this.cartRepository = cartRepository;
    this.printingLogRepository = printingLogRepository;
    this.cartEventStream = cartEventStream;
    this.stagingEventStream = stagingEventStream;
    this.pendingSyncStore = pendingSyncStore;
  }

  /**
   * Gets a pair of cart ids and cart client ids, then combines the carts for those ids with their
   * cart printing logs fetched from time 0, and applies the log counts. It re-emits whenever
   * either source does; a null pair falls back to the pending carts.
   */
  private Observable<List<Cart>> loadPrintingCarts() {
    return cartRepository.getCartIdPairs()
        .flatMap(new Func1<Pair2<List<Long>, List<String>>, Observable<List<Cart>>>() {
          @Override
          public Observable<List<Cart>> call(Pair2<List<Long>, List<String>> carts) {
            if (carts != null) {
              final List<Long> cartIds = carts.first;
              final List<String> cartClientIds = carts.second;
              return Observable.combineLatest(
                  cartRepository.getCartsById(cartIds),
                  printingLogRepository.fetchRecords(cartClientIds, 0L, PrintingLogType.PRINTING_LOG_TYPE_CART.id),
                  new Func2<List<Cart>, List<PrintJobModel>, List<Cart>>() {
                    @Override
                    public List<Cart> call(List<Cart> carts, List<PrintJobModel> printingLogs) {
                      return cartRepository.applyPrintCounts(carts, printingLogs);
                    }
                  }
              );
            }
            return cartRepository.getPendingCarts();
          }
        });
  }

  /**
   * The settings are read once, via take(1). Only a positive print times limit switches to the
   * print-count carts, and that load is also limited to its first list.
   */
  private Observable<List<Cart>> loadCartsForSync() {
    if (!includePrinting) {
      return cartRepository.getCarts();
    } else {
      return pendingSyncStore.getItems().take(1).flatMap(new Func1<CompactSetting, Observable<List<Cart>>>() {
        @Override
        public Observable<List<Cart>> call(CompactSetting settings) {
          if (settings != null && settings.getPrintTimesLimit() > 0) {
            return loadPrintingCarts().take(1);
          }
          return cartRepository.getCarts();
        }
      });
    }
  }

  /**
   * forceRefresh selects the active carts instead of the pending carts.
   */
  private Observable<List<Cart>> loadCartsByStatus() {
    if (forceRefresh) {
      return cartRepository.getActiveCarts();
    } else {
      return cartRepository.getPendingCarts();
    }
  }

  @Override
  protected Observable<List<Cart>> buildObservable() {
    // combineLatest emits nothing until each of the three sources has emitted once. After that it
    // re-runs the merge whenever any of them emits, using the latest values of the others; the two
    // cart loads are merged, so whichever emitted last supplies the list.
    return Observable.combineLatest(
        cartEventStream.buildUseCaseObservable(),
        stagingEventStream.buildUseCaseObservable(),
        Observable.merge(loadCartsByStatus(), loadCartsForSync()),
        new Func3<CartEvent, CartEvent, List<Cart>, List<Cart>>() {
          @Override
          public List<Cart> call(CartEvent cartEvent, CartEvent saveEvent, List<Cart> carts) {
            // Save-event carts are keyed by client id. The id list tracks which of them matched no
            // stored cart and so still need appending.
            Map<String, Cart> updateMap = new HashMap<>();
            List<String> syncCartClientIds = new ArrayList<>();
            if (saveEvent != null && saveEvent.value != null) {
              for (Cart cart : saveEvent.value) {
                if (cart != null) {
                  updateMap.put(cart.clientId, cart);
                  syncCartClientIds.add(cart.clientId);
                }
              }
            }

            // 最新的打印订单信息
            Map<String, Cart> printingMap = new HashMap<>();
            if (includePrinting) {
              if (cartEvent != null && cartEvent.value != null && !cartEvent.value.isEmpty()) {
                for (Cart cart : cartEvent.value) {
                  printingMap.put(cart.clientId, cart);
                }
              }
            }

            if (carts != null) {
              for (int i = 0; i < carts.size(); i++) {
                Cart db = carts.get(i);
                // merge printing count
                Cart printingCart = printingMap.get(db.clientId);
                // Print counts only go up: a stored count of 2 with an event count of 3 becomes 3,
                // while an event count of 1 leaves it at 2.
                if (printingCart != null && printingCart.printingCount > db.printingCount) {
                  db.printingCount = printingCart.printingCount;
                }

                Cart srv = updateMap.get(db.clientId);
                if (srv != null) {
                  // Example: a stored cart with updTime 100 is replaced by a save-event cart with
                  // updTime 120, but kept against one with updTime 90. A disabled stored cart is
                  // never replaced and is removed further down.
                  if (srv.updTime >= db.updTime
                      && db.enabled) {
                    carts.set(i, srv);
                  }
                  // The id is dropped from the append list even when the stored cart was kept, so
                  // an older save-event cart is not added as a second entry.
                  syncCartClientIds.remove(db.clientId);
                }
              }

              for (String cartClientId : syncCartClientIds) {
                Cart srv = updateMap.get(cartClientId);
                if (srv != null && srv.enabled) {
                  carts.add(srv);
                }
              }

              // Removal comes last, so a disabled save-event cart that replaced a stored one is
              // dropped too. The iterator allows removal during the walk.
              Iterator<Cart> it = carts.iterator();
              while (it.hasNext()) {
                Cart cart = it.next();
                if (!cart.enabled) {
                  it.remove();
                }
              }
            }
            // A null cart list is returned as null.
            return carts;
          }
        }
    );

  }

  /**
   * Stores the flag first because loadCartsByStatus reads it when buildObservable runs. The
   * subscriber is then handed to the inherited executeWithUnsubscribe.
   */
  public void refresh(boolean forceRefresh, Subscriber subscriber) {
    this.forceRefresh = forceRefresh;
    this.executeWithUnsubscribe(subscriber, true);
  }
}
