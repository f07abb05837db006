/*
 * Gives subscribers empty callbacks, so subclasses override only the events they need.
 */
package app.report

import rx.Subscriber

internal abstract class DefaultSubscriber<T> : Subscriber<T>() {
    override fun onNext(t: T) {

    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }


}
