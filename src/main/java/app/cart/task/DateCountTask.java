/*
 * Emits the next take-away number for a date from OrderDataStore. The date is read when the
 * observable is built, so setDate has to be called first.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import app.order.OrderDataStore;

import java.util.Date;

import rx.Observable;

public class DateCountTask extends BaseTask<Integer> {

    private Date date;
    private OrderDataStore countRepository;

    protected DateCountTask(OrderDataStore countRepository,BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.countRepository = countRepository;
    }

    @Override
    protected Observable<Integer> buildObservable() {
        return countRepository.getNextTakeAwayNo(date);
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
