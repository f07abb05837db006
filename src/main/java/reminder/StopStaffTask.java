/*
 * Posts the event lazily: fromCallable does the post each time the observable is subscribed and
 * then emits true, so subscribing twice posts twice.
 */
package reminder;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.ProvidedTask;

import rx.Observable;

/**
 * Posts on the event bus that the staff session is to stop; whatever runs it listens for this task's Stop event.
 */
public class StopStaffTask extends ProvidedTask<Boolean> {

    /**
     * The stop event.
     */
    public static class Stop {
    }

    public StopStaffTask(EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        return Observable.fromCallable(() -> {
            // Listeners must register for StopStaffTask.Stop. The same-named event in
            // StopRemindTask is a separate class and is delivered separately.
            getCache().post(new Stop());
            return true;
        });
    }
}
