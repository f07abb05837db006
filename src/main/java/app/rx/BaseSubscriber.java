package app.rx;

import rx.Observable;

/**
 * Base class for observables built from an {@link Observable.OnSubscribe}.
 *
 * @param <T> the type of the emitted items
 */
public abstract class BaseSubscriber<T> extends Observable<T> {

    protected BaseSubscriber(Observable.OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }
}
