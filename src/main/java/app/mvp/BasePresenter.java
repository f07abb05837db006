/*
 * Base for presenters that hold a view and run tasks with Rx subscribers, keeping the resulting
 * subscriptions in one composite so onDestroy can release them together.
 */
package app.mvp;

import app.task.BaseTask;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base class for presenters; keeps track of the subscriptions made through it.
 */

public abstract class BasePresenter<V extends BaseView> {

    public V view = null;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(V view){
        this.view = view;
    }


    /**
     * The task runs only when a subscriber is given; with a null subscriber nothing executes and
     * null is returned. A subscription is tracked only when it is non-null and addToViewListener
     * is true.
     */
    protected Subscription subscribeInternal(BaseTask task, Subscriber subscriber,
                                             boolean addToViewListener) {
        Subscription subscription = null;
        if(subscriber != null) {
            subscription = task.execute(subscriber);
        }

        if (addToViewListener && subscription != null) {
            subscriptions.add(subscription);
        }

        return subscription;
    }

    protected <T> Subscription subscribe(BaseTask<T> task, Subscriber<T> subscriber) {
        return subscribeInternal(task, subscriber, true);
    }

    /**
     * CompositeSubscription.clear() unsubscribes every tracked subscription but leaves the
     * composite usable, so the presenter can subscribe again afterwards.
     */
    public void unsubscribe2() {
        subscriptions.clear();
    }

    public void onStart(){

    }

    public void onStop(){

    }

    /**
     * Called when the view goes away; drops the subscriptions tied to it.
     */
    public void onDestroy() {
        unsubscribe2();
    }

}
