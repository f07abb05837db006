/*
 * Saves one AreaData through LocationRepository as a ProvidedTask. Each saved result is wrapped in
 * a DaoSession and posted to the object returned by getCache(). loadItem stores the area that
 * buildObservable later reads.
 */
package app.printing;

import app.eventbinding.EventBus;
import app.model.holder.DaoSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.common.table.AreaData;
import app.tablemanager.LocationRepository;
import app.task.ProvidedTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ItemDetailLoader extends ProvidedTask<AreaData> {
    private AreaData area;
    private LocationRepository repository;

    public ItemDetailLoader(LocationRepository locationRepository, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.repository = locationRepository;
    }

    @Override
    protected Observable<AreaData> buildObservable() {
        AreaData areaData = this.area;
        // With no area set, the task completes without emitting anything or saving.
        if (areaData == null) {
            return Observable.empty();
        }
        return this.repository.saveLocation(areaData).doOnNext(new Action1<AreaData>() {
            @Override
            public void call(AreaData areaData) {
                // Null emissions still reach the subscriber but are not posted.
                if (areaData != null) {
                    ItemDetailLoader.this.getCache().post(new DaoSession(areaData));
                }
            }
        });
    }

    public void loadItem(AreaData areaData, Subscriber<AreaData> subscriber) {
        // The area is stored before execute is called because buildObservable reads it from this
        // field.
        this.area = areaData;
        super.execute(subscriber);
    }
}
