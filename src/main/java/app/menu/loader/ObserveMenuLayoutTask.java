/*
 * Streams menu layouts: it first emits a layout built from the current menuData, then forwards
 * each MenuLayout posted on the event bus in a FeatureHolder, such as those from
 * LoadStagingMenuDataTask, until cancelled.
 */
package app.menu.loader;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.FeatureHolder;
import app.grid.model.MenuLayout;
import app.grid.model.StagingMenuData;

public class ObserveMenuLayoutTask extends BaseGridAction<MenuLayout> {

    public ObserveMenuLayoutTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, executor, schedulerProvider);
    }

    @Override
    protected Observable<MenuLayout> createSource() {
        // BUFFER keeps every layout in order when downstream is slow, unlike the LATEST mode used
        // for grid items.
        return Observable.create(new Action1<Emitter<MenuLayout>>() {
            @Override
            public void call(final Emitter<MenuLayout> down) {
                // The initial emission is skipped when buildLayout returns null because menuData
                // has no pages, so subscribers wait for the first posted layout.
                MenuLayout initialLayout = MenuGridUtils.buildLayout(getMenuData());
                if (initialLayout != null) {
                    down.onNext(initialLayout);
                }

                final Subscription subscription = getEventBus().subscribe(FeatureHolder.class, new Subscriber<FeatureHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(FeatureHolder menuLayoutFeatureHolder) {
                        if (menuLayoutFeatureHolder != null) {
                            down.onNext((MenuLayout) menuLayoutFeatureHolder.value);
                        }
                    }
                });

                // Cancelling unsubscribes from the bus so no layout is pushed after the subscriber
                // leaves.
                down.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        getEventBus().unsubscribe(FeatureHolder.class, subscription);
                    }
                });

            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
