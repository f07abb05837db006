/*
 * Turns the staging cart into a stream of applied-discount lists, recomputed from the cart carried
 * by each cart update posted to the task's cache. The stream never completes by itself; it ends
 * when the subscriber unsubscribes, which removes the cache listener.
 */
package app.cart.task;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.CartHolder;
import app.task.ProvidedTask;
import cartdiscount.DiscountHelper;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * 监听购物车变化的数据流
 * <p>
 * 先发出当前购物车的结果，之后每次购物车更新事件再发出一次
 */
public class CartListStreamTask extends ProvidedTask<List<CartDiscount>> {

    private StagingCart cart;

    public CartListStreamTask(EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, StagingCart cart) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.cart = cart;
    }

    @Override
    protected Observable<List<CartDiscount>> buildObservable() {
        // BUFFER keeps every list when the consumer is slower than the cart updates, so no list is
        // dropped.
        return Observable.create(new Action1<Emitter<List<CartDiscount>>>() {
            @Override
            public void call(final Emitter<List<CartDiscount>> emitter) {
                // The first list comes from the cart held since construction; every later list
                // comes from the cart carried by an update.
                final List<CartDiscount> datas = DiscountHelper.getAppliedDiscounts(cart);
                emitter.onNext(datas);

                // The subscription is kept so that cancellation removes exactly this listener.
                final Subscription s = getCache().subscribe(CartHolder.class, new Subscriber<CartHolder>() {
                    @Override
                    public void onNext(CartHolder holder) {
                        // Updates with a null value are skipped, as are any that arrive after this
                        // listener has been unsubscribed.
                        if (!isUnsubscribed() && holder.value != null) {
                            List<CartDiscount> list = DiscountHelper.getAppliedDiscounts(holder.value);
                            emitter.onNext(list);
                        }
                    }

                    // Empty handlers: completion or errors on the cache subscription are not
                    // passed on to the emitter.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

                // Runs when the downstream unsubscribes, detaching the cart listener from the
                // cache.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        getCache().unsubscribe(CartHolder.class, s);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
