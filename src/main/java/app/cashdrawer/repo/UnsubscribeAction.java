/*
 * Removes one InvoiceHolder bus subscription when the watched stream's subscriber unsubscribes.
 */
package app.cashdrawer.repo;

import app.model.holder.InvoiceHolder;

import rx.Subscription;
import rx.functions.Cancellable;

class UnsubscribeAction implements Cancellable {

    /**
     * Used only to reach the repository's bus.
     */
    final SessionWatcher watcher;
    final Subscription subscription;

    UnsubscribeAction(SessionWatcher watcher, Subscription subscription) {
        this.watcher = watcher;
        this.subscription = subscription;
    }

    /**
     * Unsubscribes this subscription only, leaving other watchers on the bus in place.
     */
    public void cancel() throws Exception {
        watcher.repository.bus.unsubscribe(InvoiceHolder.class, subscription);
    }
}
