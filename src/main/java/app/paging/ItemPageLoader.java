/*
 * Background task whose observable calls AppStore.updateRestaurantStatus with the type, fromTime
 * and toTime held in its fields. buildObservable reads those fields when it runs, so the setters
 * must be called before then. Values never set stay 0.
 */
package app.paging;

import app.base.BaseResponse2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;
import app.task.BaseTask;

import rx.Observable;

public class ItemPageLoader extends BaseTask<BaseResponse2> {
    private int type;
    private long fromTime = 0;
    private long toTime = 0;
    private AppStore api;

    public ItemPageLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                          AppStore appStore) {
        super(backgroundExecutor, schedulerProvider);
        this.api = appStore;
    }

    @Override
    public Observable<BaseResponse2> buildObservable() {
        return api.updateRestaurantStatus(type, fromTime, toTime);
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
