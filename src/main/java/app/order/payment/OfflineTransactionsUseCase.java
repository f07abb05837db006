/*
 * Reports as a Boolean stream whether any order or cart still waits to be synced. At construction
 * it subscribes to the event bus: each SelectedHolder sets the order flag and each VisibleHolder
 * sets the cart flag, both handled on a scheduler built from the background executor. A flag
 * turning true starts a 90-second timer, set to post an EmptyHolder on completion, unless one is
 * already pending; a flag turning false cancels that timer and posts an EmptyHolder at once.
 * buildObservable seeds both flags from the stores, emits their OR, then emits the OR again on
 * every EmptyHolder, so the two AtomicBoolean flags are the state shared between bus callbacks and
 * subscribers.
 */
package app.order.payment;

import app.cart3.CartRepository;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.EmptyHolder;
import app.model.holder.SelectedHolder;
import app.model.holder.VisibleHolder;
import app.order.OrderDataStore;
import app.report.AppLog;
import rx.internal.util.SubscriptionList;
import app.task.ProvidedTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class OfflineTransactionsUseCase extends ProvidedTask<Boolean> {
    private OrderDataStore repository;
    private CartRepository cartRepository;
    private SubscriptionList subscriptionGroup;
    /**
     * Set from SelectedHolder events and reseeded from the dirty-order count each time the stream
     * is built; atomic because it is written from bus callbacks and read inside the stream.
     */
    private AtomicBoolean hasOfflineOrder = new AtomicBoolean();
    private AtomicBoolean hasOfflineCart = new AtomicBoolean();
    /**
     * The pending order timer; null or unsubscribed means none is running, which is the test for
     * starting a new one.
     */
    private Subscription orderSubscription;
    private Subscription cartSubscription;
    /**
     * The two bus subscriptions keyed by event class, kept so clearSubscriptions can hand each
     * back to the bus by its class.
     */
    private Map<Class<?>,Subscription> eventSubscriptions;
    /**
     * Built from the background executor and passed to both bus subscribe calls, so the flag
     * handlers run on that executor.
     */
    private Scheduler scheduler;

    protected OfflineTransactionsUseCase(final OrderDataStore repository,
                                         final CartRepository cartRepository,
                                         final EventBus cache,
                                         final BackgroundExecutor executor,
                                         final SchedulerProvider schedulerProvider) {
        super(cache, executor, schedulerProvider);
        // Must be set before subscribeToEvents runs below, which passes it to the bus.
        this.scheduler = rx.schedulers.Schedulers.from(executor);
        this.repository = repository;
        this.cartRepository = cartRepository;
        // Listening starts here, so flag events posted before any subscriber builds the stream are
        // still recorded in the flags.
        subscribeToEvents();
    }

    private void onOfflineOrderChanged(final boolean hasOfflineOrder){
        this.hasOfflineOrder.set(hasOfflineOrder);

        // Only one timer per flag: a true at 0 s and another at 30 s keep the timer started at 0
        // s, so it finishes near 90 s rather than 120 s.
        if(hasOfflineOrder){
            AppLog.debug("[offline transactions] got new offline order");
            if(orderSubscription == null || orderSubscription.isUnsubscribed()){
                orderSubscription = Observable.timer(90, TimeUnit.SECONDS)
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                getCache().post(new EmptyHolder());
                            }
                        })
                        .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        AppLog.error(e);
                    }

                    @Override
                    public void onNext(final Long aLong) {
                        // The timer has fired; dropping it marks no timer pending, so the next
                        // true event starts a fresh one.
                        orderSubscription.unsubscribe();
                        subscriptionGroup.remove(this);
                    }
                });
                subscriptionGroup.add(orderSubscription);
            }
        }else {
            AppLog.debug("[offline transactions] local order uploaded");

            // Cancelling keeps the stale timer from posting later, and the post below makes the
            // stream re-emit right away instead of waiting up to 90 seconds.
            if(orderSubscription != null && !orderSubscription.isUnsubscribed()){
                orderSubscription.unsubscribe();
                subscriptionGroup.remove(orderSubscription);
            }

            getCache().post(new EmptyHolder());
        }
    }

    /**
     * Same scheme as onOfflineOrderChanged, applied to the cart flag and cartSubscription.
     */
    private void onOfflineCartChanged(final boolean hasOfflineCart){
        this.hasOfflineCart.set(hasOfflineCart);

        if(hasOfflineCart){
            AppLog.debug("[offline transactions] got new offline cart");
            if(cartSubscription == null || cartSubscription.isUnsubscribed()){
                cartSubscription = Observable.timer(90, TimeUnit.SECONDS)
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                getCache().post(new EmptyHolder());
                            }
                        })
                        .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        AppLog.error(e);
                    }

                    @Override
                    public void onNext(final Long aLong) {
                        cartSubscription.unsubscribe();
                        subscriptionGroup.remove(this);
                    }
                });
                subscriptionGroup.add(cartSubscription);
            }
        }else {
            AppLog.debug("[offline transactions] local cart uploaded");

            if(cartSubscription != null && !cartSubscription.isUnsubscribed()){
                cartSubscription.unsubscribe();
                subscriptionGroup.remove((cartSubscription));
            }

            getCache().post(new EmptyHolder());
        }
    }

    /**
     * Can be called again: it first tears down the earlier timers and bus subscriptions, so
     * repeated calls do not stack listeners.
     */
    public void subscribeToEvents(){
        clearSubscriptions();
        // A fresh group holds the timers started from here on.
        subscriptionGroup = new SubscriptionList();

        eventSubscriptions = new HashMap<>(2);

        Subscription SelectedSubscription = getCache().subscribe(SelectedHolder.class, scheduler, scheduler, new Subscriber<SelectedHolder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(final Throwable e) {
                AppLog.error(e);
            }

            @Override
            public void onNext(final SelectedHolder holder) {
                // holder.value is the new order flag.
                onOfflineOrderChanged(holder.value);
            }
        });
        eventSubscriptions.put(SelectedHolder.class, SelectedSubscription);

        Subscription VisibleSubscription = getCache().subscribe(VisibleHolder.class, scheduler, scheduler, new Subscriber<VisibleHolder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(final Throwable e) {
                AppLog.error(e);
            }

            @Override
            public void onNext(final VisibleHolder holder) {
                // holder.value is the new cart flag.
                onOfflineCartChanged(holder.value);
            }
        });
        eventSubscriptions.put(VisibleHolder.class, VisibleSubscription);
    }

    /**
     * Cancels every pending timer in the group through clear(), unsubscribes both bus listeners by
     * event class and empties the map; the null checks cover the first call from the constructor,
     * before either exists.
     */
    public void clearSubscriptions() {
        if (subscriptionGroup != null) {
            subscriptionGroup.clear();
        }

        if (eventSubscriptions != null) {
            for (Map.Entry<Class<?>, Subscription> entry: eventSubscriptions.entrySet()) {
                getCache().unsubscribe(entry.getKey(), entry.getValue());
            }
            eventSubscriptions.clear();
        }
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // LATEST backpressure hands a lagging consumer only the newest flag value.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                // Flags are reseeded from the stores on each subscription, so the first value
                // reflects stored state; for example 0 dirty orders and 2 unsynced carts emits
                // true.
                hasOfflineOrder.set(repository.countDirtyOrders() > 0);
                hasOfflineCart.set(cartRepository.countUnsyncedCarts() > 0);

                emitter.onNext(hasOfflineCart.get() || hasOfflineOrder.get());

                // Every EmptyHolder, whether from a timer or from a flag turning false, makes the
                // stream emit the current OR; completion and errors from the bus pass through to
                // the emitter.
                final Subscription subscription = getCache().subscribe(EmptyHolder.class, new Subscriber<EmptyHolder>() {
                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onNext(final EmptyHolder emptyHolder) {
                        emitter.onNext(hasOfflineCart.get() || hasOfflineOrder.get());
                    }
                });

                // Removing the bus listener when the subscriber cancels keeps a disposed stream
                // from holding it.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        getCache().unsubscribe(EmptyHolder.class, subscription);
                    }
                });

            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
