/*
 * Exposes the current page's grid items as a stream fed by the event bus. Lists posted in an
 * ItemListHolder are passed straight through, while a changed set of disabled discount ids
 * (TagSetHolder) or disabled extra fee ids (IdSetHolder) is stored on the shared menuData and the
 * grid items are rebuilt from it. Cancelling the stream unsubscribes all three bus listeners.
 */
package app.menu.loader;

import java.util.List;
import java.util.Set;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.IdSetHolder;
import app.model.holder.ItemListHolder;
import app.model.holder.TagSetHolder;
import app.grid.model.GridItem;
import app.grid.model.StagingMenuData;

public class ObserveGridItemsTask extends BaseGridAction<List<GridItem>> {

    public ObserveGridItemsTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, executor, schedulerProvider);
    }

    @Override
    protected Observable<List<GridItem>> createSource() {
        // LATEST backpressure keeps only the newest list when downstream lags, since each list
        // replaces the previous one.
        return Observable.create(new Action1<Emitter<List<GridItem>>>() {
            @Override
            public void call(final Emitter<List<GridItem>> down) {

                final Subscription itemUpdateObservable = getEventBus().subscribe(ItemListHolder.class, new Subscriber<ItemListHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Bus errors and completion are ignored here and are not passed downstream.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ItemListHolder syncHolder) {
                        // The cast expects the holder to carry a List of GridItem, as posted by
                        // publishGridItems in LoadStagingMenuDataTask.
                        down.onNext((List<GridItem>) syncHolder.value);
                    }
                });

                final Subscription tagUpdateObservable = getEventBus().subscribe(TagSetHolder.class, new Subscriber<TagSetHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TagSetHolder objectHolder) {
                        if (objectHolder != null) {
                            Set<String> current = menuData.disabledDiscountIds;
                            Set<String> received = objectHolder.value;
                            // A rebuild happens only when the set actually changes: the same
                            // reference is skipped, a null on exactly one side counts as a change,
                            // and otherwise sizes and containsAll are compared. Example: current
                            // {a, b} and received {a, c} rebuild; current {a, b} and a new set {b,
                            // a} do not.
                            if (current != received && (current == null || received == null || (current.size() != received.size() || !current.containsAll(received)))) {
                                menuData.disabledDiscountIds = received;
                                List<GridItem> gridItems = MenuGridUtils.getGridItems(menuData);
                                down.onNext(gridItems);
                            }
                        }
                    }
                });

                final Subscription idSetObservable = getEventBus().subscribe(IdSetHolder.class, new Subscriber<IdSetHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IdSetHolder objectHolder) {
                        if (objectHolder != null) {
                            Set<String> current = menuData.disabledExtraFeeIds;
                            Set<String> received = objectHolder.value;
                            // Same change test for the disabled extra fee ids.
                            if (current != received && (current == null || received == null || (current.size() != received.size() || !current.containsAll(received)))) {
                                menuData.disabledExtraFeeIds = received;
                                List<GridItem> gridItems = MenuGridUtils.getGridItems(menuData);
                                down.onNext(gridItems);
                            }
                        }
                    }
                });

                // Removing all three listeners on cancel leaves no listener registered after the
                // subscriber leaves.
                down.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        getEventBus().unsubscribe(ItemListHolder.class, itemUpdateObservable);
                        getEventBus().unsubscribe(TagSetHolder.class, tagUpdateObservable);
                        getEventBus().unsubscribe(IdSetHolder.class, idSetObservable);
                    }
                });

            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
