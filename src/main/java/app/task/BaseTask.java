package app.task;

import app.executor.SchedulerProvider;
import app.report.AppLog;

import rx.plugins.RxJavaHooks;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;

import rx.schedulers.Schedulers;

import rx.subscriptions.BooleanSubscription;

/**
 * A generic Task object which wraps a data source (eg. repository) behind an Rx Observable.
 * Subscribers can choose to listen to the asynchronous operation from the source.
 *
 * @param <T> model type which entities are queried from the source
 */
public abstract class BaseTask<T> {
    public final static EmptySubscriber EMPTY_SUBSCRIBER = new EmptySubscriber();
    /**
     * A single shared hook instance for every task, so the tag reflects whichever task was
     * prepared last across all BaseTask subclasses.
     */
    private final static TagOperator TAG_HOLDER = new TagOperator("null");

    static {
        // Installed once when the class loads; the hook is process-wide, not per task.
        RxJavaHooks.setOnObservableStart(TAG_HOLDER);
    }

    private final SchedulerProvider schedulerProvider;
    private final Executor executor;
    private Subscription subscription;

    protected BaseTask(Executor executor, SchedulerProvider schedulerProvider) {
        // Starts non-null so unsubscribe() works before any execute call.
        this.subscription = BooleanSubscription.create();
        this.executor = executor;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Prepare an Observable object from underlying data source.
     *
     * @return An observable of entity based on the source specified by subclass
     */
    protected Observable<T> buildObservable() {
        return buildUseCaseObservable();
    }

    /**
     * The same step under the name that some subclasses override; each subclass overrides one of the two.
     */
    protected Observable<T> buildUseCaseObservable() {
        return buildObservable();
    }

    protected Observable<T> prepareObservable() {
        // Set just before building so the hook sees this task's name while the Observable is
        // assembled.
        TAG_HOLDER.setTag(getClass().getSimpleName());
        return buildObservable();
    }

    /**
     * The task's Observable without subscribing, for callers that combine it with other streams.
     */
    public Observable<T> execute() {
        return prepareObservable();
    }

    /**
     * Execute the Observable with a subscriber from caller.
     *
     * @param subscriber Caller subscriber which consume the Observable data
     * @return A subscription that can be managed from caller
     */
    public Subscription execute(Subscriber<T> subscriber) {
        AppLog.debug("[task][execute]: " + getClass().getSimpleName());
        // The previous subscription is overwritten without being unsubscribed; use
        // executeWithUnsubscribe to cancel it first.
        subscription = prepareObservable()
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulerProvider.getScheduler())
                .subscribe(subscriber);

        return subscription;
    }

    public Subscription executeWithUnsubscribe(Subscriber<T> subscriber, boolean unsubscribeOld) {
        if (unsubscribeOld && subscription != null) {
            AppLog.debug("[task][unsubscribe]: " + getClass().getSimpleName());
            // Cancels the previous run even if it already finished; unsubscribing twice is
            // harmless in Rx.
            subscription.unsubscribe();
        }

        return execute(subscriber);
    }

    /**
     * Cancels the previous run, then runs again with the given subscriber.
     */
    public Subscription executeWithUnsubscribe(Subscriber<T> subscriber) {
        return executeWithUnsubscribe(subscriber, true);
    }

    public Subscription executeOnEmptySubscriber() {
        AppLog.debug("[task][executeOnEmptySubscriber]: " + getClass().getSimpleName());
        // Errors go only to the log through EMPTY_SUBSCRIBER, and emitted values are dropped.
        subscription = prepareObservable()
                .subscribeOn(Schedulers.from(executor))
                .observeOn(schedulerProvider.getScheduler())
                .subscribe(EMPTY_SUBSCRIBER);

        return subscription;
    }

    /**
     * Runs the task without a caller's subscriber; errors go only to the log.
     */
    public Subscription start() {
        return executeOnEmptySubscriber();
    }

    public Subscription resubscribe(boolean unsubscribeOld) {
        if (unsubscribeOld && subscription != null) {
            subscription.unsubscribe();
        }

        return executeOnEmptySubscriber();
    }

    /**
     * Unsubscribe the current subscription if it is still active.
     */
    public void unsubscribe() {
        AppLog.debug("[task][unsubscribe]: " + getClass().getSimpleName());

        // The isUnsubscribed check avoids logging-free double cancellation; the debug log above is
        // written either way.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Stateless and shared by all tasks; it only logs errors.
     */
    private static class EmptySubscriber implements Observer {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            AppLog.error(e);
        }

        @Override
        public void onNext(Object o) {

        }
    }

    /**
     * Observable start hook that keeps the tag of the last prepared task and passes the source through unchanged.
     */
    private static class TagOperator implements Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe> {
        private String tag;

        TagOperator(String tag) {
            this.tag = tag;
        }

        @Override
        public Observable.OnSubscribe call(Observable observable, Observable.OnSubscribe operator) {
            // Returns the operator unchanged, so the stored tag never alters the stream.
            return operator;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
