/*
 * Bridges the event bus into an RxJava stream. On subscribe, it registers a bus subscriber for
 * RefreshState posts and forwards each value; on unsubscribe, it removes that registration. Every
 * subscriber of the returned Observable gets its own bus subscription.
 */
package refresh;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.ValueHolder;
import app.task.ProvidedTask;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * Emits each refresh state (refreshing or not) posted on the event bus.
 */
public class ObserveRefreshStateTask extends ProvidedTask<Boolean> {

    /**
     * The refresh state posted on the event bus.
     */
    public static class RefreshState extends ValueHolder<Boolean> {
        public RefreshState(boolean refreshing) {
            super(refreshing);
        }
    }

    public ObserveRefreshStateTask(EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // The action runs once per subscriber. LATEST keeps only the newest state when the
        // consumer is slow: for example, true, false, true posted in quick succession may arrive
        // as just the last true.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                final Subscription subscription = getCache().subscribe(RefreshState.class, new Subscriber<RefreshState>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A bus error ends the stream with that error. Bus completion is not
                        // forwarded, so this stream ends only by an error or by unsubscription.
                        emitter.onError(e);
                    }

                    @Override
                    public void onNext(RefreshState state) {
                        emitter.onNext(state.value);
                    }
                });
                // Without this cancellation, the bus subscription would stay registered after the
                // stream is unsubscribed.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        subscription.unsubscribe();
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
