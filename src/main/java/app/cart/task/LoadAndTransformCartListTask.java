/*
 * Builds a live list of carts grouped by table from three streams: print-count events, cart-update
 * events, and a cart list merged from a local source and a network source. Through combineLatest,
 * nothing is emitted until each stream has emitted once; after that, every new emission reruns the
 * merge. In the merge, print counts only rise, updated carts replace or are appended, disabled
 * carts are dropped, and CartUtils.groupByTable groups the result. The fields notifyOnReload and
 * needUpdatePrintCount choose the sources and whether print counts apply. They are read while the
 * observable is built, which is why the refresh and load methods set them first.
 */
package app.cart.task;

import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;

import address.selection.CompactSetting;
import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.log5.Logger3;
import app.printing.model.PrintJobModel;
import app.report.CartUtils;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;
import app.task.BaseTask;
import app.util.Pair2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class LoadAndTransformCartListTask extends BaseTask<HashMap<String, List<Cart>>> {

    private CartRepository cartRepository;
    private RemoteSyncApi printLogRepository;
    private MonitorCartPrintCountUpdateTask cartPrintCountSource;
    private MonitorCartUpdateTask cartUpdateSource;
    private AppStore settingsRepository;
    /**
     * Chooses active carts (true) or pending carts (false) as the local source.
     */
    private boolean notifyOnReload = false;
    /**
     * Turns on print-count loading and merging; no method here sets it back, so it keeps its last
     * value across refreshes.
     */
    private boolean needUpdatePrintCount = false;

    protected LoadAndTransformCartListTask(CartRepository cartRepository, RemoteSyncApi printLogRepository, MonitorCartPrintCountUpdateTask cartPrintCountSource,
                                           MonitorCartUpdateTask cartUpdateSource, AppStore settingsRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.cartRepository = cartRepository;
        this.printLogRepository = printLogRepository;
        this.cartPrintCountSource = cartPrintCountSource;
        this.cartUpdateSource = cartUpdateSource;
        this.settingsRepository = settingsRepository;
    }

    /**
     * With id pairs, pairs the latest carts by id with the latest cart print records for their
     * client ids and applies the counts. Without a pair, it falls back to pending carts with no
     * counts.
     */
    private Observable<List<Cart>> loadCartsWithPrintCounts() {
        return cartRepository.getCartIdPairs().flatMap(new rx.functions.Func1<Pair2<List<Long>, List<String>>, Observable<List<Cart>>>() {
            @Override
            public Observable<List<Cart>> call(Pair2<List<Long>, List<String>> cartIdPair) {
                if (cartIdPair != null) {
                    final List<Long> cartIds = cartIdPair.first;
                    final List<String> cartClientIds = cartIdPair.second;
                    return Observable.combineLatest(
                            cartRepository.getCartsById(cartIds),
                            printLogRepository.fetchRecords(cartClientIds, 0L, PrintingLogType.PRINTING_LOG_TYPE_CART.id),
                            new rx.functions.Func2<List<Cart>, List<PrintJobModel>, List<Cart>>() {
                                @Override
                                public List<Cart> call(List<Cart> carts, List<PrintJobModel> printJobModels) {
                                    return cartRepository.applyPrintCounts(carts, printJobModels);
                                }
                            });
                } else {
                    return cartRepository.getPendingCarts();
                }
            }
        });
    }

    private Observable<List<Cart>> loadFromNetworkAndMergePrintLog() {
        Logger3.log("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog needUpdatePrintCount " + needUpdatePrintCount);
        // When print counts are off, the plain cart list is used.
        if (!needUpdatePrintCount) {
            return cartRepository.getCarts();
        }
        else {
            return settingsRepository.getItems().take(1).flatMap(new rx.functions.Func1<CompactSetting, Observable<List<Cart>>>() {
                @Override
                public Observable<List<Cart>> call(CompactSetting settings) {
                    Logger3.log("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog call");
                    // The first settings emission decides: a print times limit above zero loads
                    // counted carts, and anything else loads the plain list.
                    if (settings != null &&
                            settings.getPrintTimesLimit() > 0) {
                        Logger3.log("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog take(1)");
                        // take(1) keeps only the first counted list, so later print-record changes
                        // reach the result through the print-count events instead.
                        return loadCartsWithPrintCounts().take(1);
                    }
                    else {
                        Logger3.log("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog loadFromNetwork");
                        return cartRepository.getCarts();
                    }
                }
            });
        }
    }

    private Observable<List<Cart>> loadLocalAndMonitorReload(){
        Logger3.log("[Cart]LoadAndTransformCartListTask", "loadLocalAndMonitorCartReload shouldNotify " + notifyOnReload);
        if (notifyOnReload) {
            return cartRepository.getActiveCarts();
        } else {
            return cartRepository.getPendingCarts();
        }
    }

    @Override
    protected Observable<HashMap<String, List<Cart>>> buildObservable() {
        // Because of merge, the list input is whichever source emitted last, so a later network
        // list replaces the local one in the next recompute.
        return Observable.combineLatest(cartPrintCountSource.buildUseCaseObservable(), cartUpdateSource.buildUseCaseObservable(),
                Observable.merge(
                        loadLocalAndMonitorReload(),
                        loadFromNetworkAndMergePrintLog()),
                new rx.functions.Func3<CartEvent, CartEvent, List<Cart>, List<Cart>>() {
                    @Override
                    public List<Cart> call(CartEvent cartPrintCountEvent, CartEvent cartUpdateEvent, List<Cart> carts) {

                        Logger3.log("[Cart]LoadAndTransformCartListTask", "combineLatest: cartPrintCountEvent: " + cartPrintCountEvent);
                        Logger3.log("[Cart]LoadAndTransformCartListTask", "combineLatest: CartEvent: " + cartUpdateEvent);
                        Logger3.log("[Cart]LoadAndTransformCartListTask", "combineLatest: carts: " + carts);
                        Map<String, Cart> updatedCartHashMap = new HashMap<>();
                        List<String> updatedCartKey = new ArrayList<>();
                        // Update events carry a List of Cart in value. Null entries are skipped,
                        // and updates are indexed by clientId, with arrival order kept for
                        // appending.
                        if (cartUpdateEvent != null && cartUpdateEvent.value != null) {
                            Logger3.log("[Cart]LoadAndTransformCartListTask", "combineLatest: cartUpdateEvent.value: " + cartUpdateEvent.value);
                            for (Cart updatedCart : (List<Cart>) cartUpdateEvent.value) {
                                if (updatedCart == null) {
                                    continue;
                                }

                                Logger3.log("[Cart]LoadAndTransformCartListTask", "combineLatest: updatedCart: " + updatedCart);
                                updatedCartHashMap.put(updatedCart.clientId, updatedCart);
                                updatedCartKey.add(updatedCart.clientId);
                            }
                        }

                        Map<String, Cart> printCountMap = new HashMap<>();
                        // Print-count events are ignored unless needUpdatePrintCount is set.
                        if (needUpdatePrintCount && cartPrintCountEvent != null && cartPrintCountEvent.value != null && !((List<Cart>) cartPrintCountEvent.value).isEmpty()) {
                            for (Cart updatedCart : (List<Cart>) cartPrintCountEvent.value) {
                                Logger3.log("[Cart]LoadAndTransformCartListTask", "combineLatest: updatedCart: " + updatedCart.toString());
                                printCountMap.put(updatedCart.clientId, updatedCart);
                            }
                        }

                        Logger3.log("[Cart]LoadAndTransformCartListTask", "before process carts is " + (carts == null ? "null" : carts.size()));
                        if (carts != null) {
                            for (int i = 0; i < carts.size(); i++) {
                                Cart currentCart = carts.get(i);

                                Logger3.log("[Cart]LoadAndTransformCartListTask", "combineLatest: cart: " + currentCart.toString());

                                // update print count
                                Cart printCountCart = printCountMap.get(currentCart.clientId);
                                // Counts only go up: with a current count of 2, an event of 3 sets
                                // 3, while an event of 1 leaves 2.
                                if (printCountCart != null && printCountCart.printingCount > currentCart.printingCount) {
                                    currentCart.printingCount = printCountCart.printingCount;
                                }

                                Cart updatedCart = updatedCartHashMap.get(currentCart.clientId);

                                if (updatedCart != null) {
                                    // An update replaces a cart only if it is not older, or if it
                                    // disables the cart (a charged bill's update can carry the
                                    // version it was charged from), and only while the cart is
                                    // still enabled; a disabled cart is never brought back this way.
                                    if ((updatedCart.updTime >= currentCart.updTime || !updatedCart.enabled) && currentCart.enabled) {
                                       carts.set(i, updatedCart);
                                    }
                                    // The key is removed whether or not the cart was replaced, so
                                    // a cart already in the list is never appended a second time.
                                    updatedCartKey.remove(currentCart.clientId);
                                }
                            }

                            // The keys still left belong to carts not in the list; they are
                            // appended in arrival order.
                            for (String clientId : updatedCartKey) {
                                Cart newCart = updatedCartHashMap.get(clientId);
                                if (newCart != null) {
                                    Logger3.log("[Cart]LoadAndTransformCartListTask", "newCart: " + newCart);
                                    carts.add(newCart);
                                }
                            }

                            // 过滤掉被禁用的购物车
                            for (Iterator<Cart> it = carts.iterator(); it.hasNext(); ) {
                                Cart next = it.next();
                                // This also drops a disabling update that was swapped in above, so
                                // disabling a cart removes it from the result.
                                if (!next.enabled) {
                                    Logger3.log("[Cart]LoadAndTransformCartListTask", " remove disabled cart " + next);
                                    it.remove();
                                }
                            }
                        }

                        Logger3.log("[Cart]LoadAndTransformCartListTask", "after process carts is " + (carts != null ? carts.size() : "null"));
                        if(carts != null){
                            for (Cart cart: carts){
                                Logger3.log("[Cart]LoadAndTransformCartListTask", "final carts list " + cart.toString());
                            }
                        }

                        // The incoming list is changed in place and returned; a null list goes on
                        // to groupByTable as null.
                        return carts;
                    }
                }).map(new rx.functions.Func1<List<Cart>, HashMap<String, List<Cart>>>() {
                    @Override
                    public HashMap<String, List<Cart>> call(List<Cart> carts) {
                        return CartUtils.groupByTable(carts);
                    }
                });
    }

    /**
     * The flag is set before execution is handed to executeWithUnsubscribe.
     */
    public void refreshNotify(boolean notifyOnReload, rx.Subscriber subscriber) {
        this.notifyOnReload = notifyOnReload;
        super.executeWithUnsubscribe(subscriber, true);
    }

    /**
     * Sets the print-count flag, then refreshes the same way as refreshNotify.
     */
    public void refreshWithPrintCount(boolean notifyOnReload, boolean needUpdatePrintCount, rx.Subscriber subscriber) {
        this.needUpdatePrintCount = needUpdatePrintCount;
        refreshNotify(notifyOnReload, subscriber);
    }

    /**
     * Returns the observable without running it; needUpdatePrintCount keeps whatever it was last
     * set to.
     */
    public Observable<HashMap<String, List<Cart>>> loadCarts(boolean notifyOnReload) {
        this.notifyOnReload = notifyOnReload;
        return buildObservable();
    }
}
